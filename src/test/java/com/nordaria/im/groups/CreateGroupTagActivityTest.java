package com.nordaria.im.groups;

import android.app.Activity;
import android.widget.EditText;

import com.nordaria.im.R;
import com.nordaria.im.activity.CreateGroupTagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Naming a contact tag: the name is prefilled, an empty one is refused, a typed one goes back. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTagActivityTest {

    @Test
    public void refusesAnEmptyNameAndReturnsTheTypedOne() {
        Activity tags = Robolectric.buildActivity(Activity.class).setup().get();
        CreateGroupTagActivity.startAction(tags, 4097, "Old");
        CreateGroupTagActivity activity = Robolectric.buildActivity(CreateGroupTagActivity.class,
                shadowOf(tags).getNextStartedActivity()).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.et_tag_name);
        assertEquals("Old", name.getText().toString());

        name.setText("  ");
        activity.findViewById(R.id.ib_rightTxt).performClick();
        assertEquals(activity.getString(R.string.input_tag_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        name.setText("Friends");
        activity.findViewById(R.id.ib_rightTxt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Friends", shadowOf(activity).getResultIntent().getStringExtra("groupName"));
    }
}
