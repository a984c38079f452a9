/*
 * Publishes a circle post with text, image or video and a visibility list, and relays upload
 * progress and the result to an EditCircleView. Instead of an RxJava stream, it hands a
 * RetrofitCallBack to publishCircleWithProgress. That callback reports progress through onLoading
 * and the final answer through onResponse or onFailure. Failures reach publishCircleError with the
 * server message when a body with a non-success code arrives, and with the fixed text
 * "upload_error" in every other case.
 */
package com.nordaria.im.presenter.impl;

import android.content.Context;

import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.net.RetrofitService;
import com.nordaria.im.net.upload.RetrofitCallBack;
import com.nordaria.im.presenter.EditCirclePresenter;
import com.nordaria.im.view.EditCircleView;
import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.TLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EditCirclePresenterImpl implements EditCirclePresenter {
    private Context context;
    private EditCircleView editCircleView;

    public EditCirclePresenterImpl(Context context, EditCircleView editCircleView) {
        this.context = context;
        this.editCircleView = editCircleView;
    }

    @Override
    public void publishCircle(String userName, String hxId, String content, String imageUrl, String videoUrl, List<String> images, String type, ArrayList<String> permissionHxIds) {

        // No scheduler is set here; the thread these callbacks run on is decided by
        // publishCircleWithProgress.
        RetrofitService.getInstance(context).publishCircleWithProgress(userName, hxId, content, imageUrl, videoUrl, images, type, permissionHxIds, new RetrofitCallBack<BaseResultEntity>() {
            @Override
            public void onResponse(Call<BaseResultEntity> call, Response<BaseResultEntity> response) {
                TLog.e("publishCircle/success====","finish");
                if (response == null){
                    editCircleView.publishCircleError("upload_error");
                    return;
                }
                // Retrofit's body() is null when the HTTP response was not successful, so that
                // case also ends in upload_error.
                BaseResultEntity resultEntity = response.body();
                if (resultEntity != null){
                    if (CommonUtils.isSuccess(resultEntity.getCode())){
                        editCircleView.publishCircleSuccess();
                    }else{
                        editCircleView.publishCircleError(resultEntity.getMessage());
                    }
                }else {
                    editCircleView.publishCircleError("upload_error");
                }
            }

            @Override
            public void onFailure(Call<BaseResultEntity> call, Throwable t) {
                // The failure cause is only logged; the view receives the generic upload_error
                // text.
                TLog.e("publishCircle/t====",t.getMessage());
                editCircleView.publishCircleError("upload_error");
            }

            @Override
            public void onLoading(long total, long progress) {
                // total and progress are passed on as raw counts, and no percentage is computed
                // here. For example, total 2000000 and progress 500000 reach publishProgress as
                // those same two numbers, and any percentage, such as 25 here, is left to the
                // view.
                TLog.e("publishCircle/total====",String.valueOf(total));
                TLog.e("publishCircle/progress====",String.valueOf(progress));
                editCircleView.publishProgress(total,progress);
            }
        });
    }
}
