package com.nordaria.im.profile;

import com.belsaren.library.entity.UserInfoEntity;
import com.nordaria.im.AppTestSupport;
import com.nordaria.im.presenter.impl.UserInfoChangePresenterImpl;
import com.nordaria.im.presenter.impl.UserPermissionPresenterImpl;
import com.nordaria.im.presenter.impl.UsersInfoPresenterImpl;
import com.nordaria.im.view.NormalView;
import com.nordaria.im.view.UsersInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The presenters' entry points that no screen of this part reaches (J38, J39, J42, J44 with J37's flags). */
@RunWith(RobolectricTestRunner.class)
public class ProfilePresenterTest extends ProfileTestBase {

    /** Records every callback as "name:value". */
    static class Recorder implements UsersInfoView, NormalView {
        final List<String> calls = new ArrayList<String>();
        UserInfoEntity user;

        public void getUserInfo(UserInfoEntity u) { user = u; calls.add("user:" + (u == null ? null : u.getNike_name())); }
        public void getUserInfoError(String msg) { calls.add("error:" + msg); }
        public void getUserUploadInfo(UserInfoEntity u) { user = u; calls.add("upload:" + u.getBg_image()); }
        public void loadSuccess(String msg) { calls.add("success:" + msg); }
        public void loadFail(String msg) { calls.add("fail:" + msg); }
        public void showError(String msg) { calls.add("showError:" + msg); }

        public <T> ObservableTransformer<T, T> bindToLife() {
            return new ObservableTransformer<T, T>() {
                @Override
                public ObservableSource<T> apply(Observable<T> upstream) {
                    return upstream;
                }
            };
        }

        void await() {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !calls.isEmpty();
                }
            });
        }
    }

    private String me;
    private String other;
    private Recorder view;

    @Before
    public void setUp() {
        me = login("Presenter");
        other = otherUser(newPhone(), "Found");
        view = new Recorder();
    }

    @Test
    public void lookupByUniqueIdReturnsTheProfile() {
        String uniqueId = profile(other, me).getUnique_id();
        new UsersInfoPresenterImpl(RuntimeEnvironment.getApplication(), view).getUserInfoForBoovId(me, uniqueId);
        view.await();
        assertEquals("user:Found", view.calls.get(0));
    }

    @Test
    public void voipPushReachesTheServer() {
        new UsersInfoPresenterImpl(RuntimeEnvironment.getApplication(), view).sendVoip(other);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.server().voipPushes().contains(other);
            }
        });
    }

    @Test
    public void backgroundImageUploaded() throws Exception {
        File picture = writePng(android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888));
        new UserInfoChangePresenterImpl(RuntimeEnvironment.getApplication(), view)
                .changeUserBigImageInfo(profile(me, me).getId(), picture);
        view.await();
        assertTrue(view.calls.get(0), view.calls.get(0).startsWith("upload:") && view.user.getBg_image().length() > 0);
        assertEquals(view.user.getBg_image(), profile(me, me).getBg_image());
    }

    @Test
    public void permissionSetIsReadBackWithTheProfile() {
        new UserPermissionPresenterImpl(RuntimeEnvironment.getApplication(), view).getUserPermission(me, other, "1");
        view.await();
        assertEquals("success:success", view.calls.get(0));
        view.calls.clear();
        new UsersInfoPresenterImpl(RuntimeEnvironment.getApplication(), view).getUserInfo(other, me);
        view.await();
        assertNotNull(view.user);
        assertEquals("1", view.user.getForbidden_others_look());
        assertEquals("0", view.user.getForbidden_look_others());
    }
}
