/*
 * Renders a collected file item: the file name, the type and a matching icon from the item's JSON
 * context, then the author, the time and an optional selection checkbox. isForViewType claims
 * items whose objType is "file". The host inflates rows with getItemViewLayoutId, and convert then
 * fills them.
 */
package com.nordaria.im.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordaria.im.R;
import com.nordaria.im.bean.CollectItem;
import com.hyphenate.util.DateUtils;
import com.belsaren.library.widgets.delegates.ItemDelegate;
import com.belsaren.library.widgets.delegates.TypeViewHolder;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectForFileVHDelegate implements ItemDelegate<CollectItem> {


    private final String JPEG = "JPEG";

    private final String PDF = "pdf";

    private final String Word = "doc";

    private final String PPT = "ppt";

    private final String PPT2 = "pptx";

    private final String Excel = "xls";

    private final String Excel2 = "xlsx";

    private final String MP3 = "mp3";


    @Override
    public boolean isForViewType(CollectItem item, int position) {
        // Only an exact, case-sensitive "file" object type selects this delegate.
        return item.objType.equals("file");
    }

    @Override
    public void convert(TypeViewHolder holder, final CollectItem item, int position, final boolean showCheckBox) {

        final TextView fileNameTv = holder.getView(R.id.tvFile1);
        final TextView fileTypeTv = holder.getView(R.id.tvFile2);
        try {
            ImageView iv = holder.getView(R.id.ivFile);
            // item.context holds the file's JSON. If it fails to parse, the name, type and icon
            // are left as they were, and the rest of the row is still filled.
            JSONObject json = new JSONObject(item.context);
            fileNameTv.setText((String) json.opt("fileName"));
            String fileType = json.optString("fileType");
            fileTypeTv.setText(fileType);
            int id = R.drawable.icon_other_file;
            // Matching is case-sensitive. Unlisted or missing types (optString gives ""), and "JPEG"
            // itself, get the generic file icon.
            switch (fileType) {
                case JPEG:
                    id = R.drawable.icon_other_file;
                    break;
                case PDF:
                    id = R.drawable.icon_pdf;
                    break;
                case Word:
                    id = R.drawable.icon_word;
                    break;
                case PPT:
                case PPT2:
                    id = R.drawable.icon_ppt;
                    break;
                case Excel:
                case Excel2:
                    id = R.drawable.icon_excel;
                    break;
                case MP3:
                    id = R.drawable.icon_mp3;
                    break;
            }
            iv.setImageResource(id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView nameTv = holder.getView(R.id.tvAuthor);
        nameTv.setText(item.nikeNameFrom);


        TextView time = holder.getView(R.id.tvTime);
        long t = item.createTime;
        // createTime is in seconds and Date needs milliseconds; for example, 90 becomes 90000.
        Date d = new Date(t * 1000);
        time.setText(DateUtils.getTimestampString(d));

        final CheckBox checkBox = holder.getView(R.id.cb_transmit);

        // When selection is hidden, the box shows unchecked whatever item.isChecked is, and the
        // stored value is kept.
        if (showCheckBox) {
            checkBox.setChecked(item.isChecked);
        } else {
            checkBox.setChecked(false);
        }

        checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);


        // A click writes the box's new state back to the item, so the choice survives when the row
        // is rebound.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isChecked = checkBox.isChecked();

            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_collect_file;
    }


}
