package com.nordaria.im.profile;

import com.belsaren.library.entity.UserInfoEntity;
import com.nordaria.im.presenter.impl.UserPermissionPresenterImpl;
import com.nordaria.im.presenter.impl.UsersInfoPresenterImpl;
import com.nordaria.im.view.NormalView;
import com.nordaria.im.view.UsersInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A moments permission set (J44, as CirclePermissionActivity sets it) comes back with the profile (J37). */
@RunWith(RobolectricTestRunner.class)
public class ProfilePresenterTest extends ProfileTestBase {

    /** Records every callback as "name:value". */
    static class Recorder implements UsersInfoView, NormalView {
        final List<String> calls = new ArrayList<String>();
        UserInfoEntity user;

        public void getUserInfo(UserInfoEntity u) { user = u; calls.add("user:" + (u == null ? null : u.getNike_name())); }
        public void getUserInfoError(String msg) { calls.add("error:" + msg); }
        public void getUserUploadInfo(UserInfoEntity u) { calls.add("upload"); }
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
        other = otherUser(newPhone(), "Other");
        view = new Recorder();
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
