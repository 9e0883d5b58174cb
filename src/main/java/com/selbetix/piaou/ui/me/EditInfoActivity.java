/*
 * Shows the user's profile entries as a list and handles avatar replacement. initView creates the
 * presenter and requests the verification list behind a progress dialog. showAttestNewResult
 * builds the adapter from that list and attaches it, while getAttestFail only hides the dialog. A
 * picked image comes back through onActivityResult and is uploaded, and its returned URL is saved
 * as the profile value. A later user-info refresh event from the bus redraws the list.
 */
package com.selbetix.piaou.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bilibili.boxing.Boxing;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.model.UserInfoModel;
import com.selbetix.piaou.net.result.AttestResult;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.attest.contract.AttestIdentifyContract;
import com.selbetix.piaou.ui.attest.presenter.AttestIdentifyPresenter;
import com.selbetix.piaou.ui.me.adapter.EditInfoAdapter;
import com.selbetix.piaou.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class EditInfoActivity extends BaseActivity implements AttestIdentifyContract.View{

    /**
     * Set in initView; the presenter reports back through the View callbacks below.
     */
    private AttestIdentifyContract.Presenter presenter;

    /**
     * Null until the first verification list arrives, which is why the refresh handler checks it
     * before redrawing.
     */
    EditInfoAdapter infoAdapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    public void initView(){
        toolbar.setTitle(R.string.user_info);
        presenter = new AttestIdentifyPresenter(this);
        showProgressDialog();
        presenter.getAttestNew();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored before the request code is looked at.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        switch (requestCode){
            case ExtraCode.REQUEST_SELECT_IMAGE:
                showProgressDialog();
                // Boxing.getResult reads the picked media out of the returned intent and hands it
                // to the upload.
                CommonModel.uploadImage(Boxing.getResult(data), new UploadCallback() {
                    @Override
                    public void onSuccess(Response<UploadResult> response) {
                        dismissProgressDialog();
                        Map<String, String> map = new HashMap<>();
                        // Takes the first returned URL as the new profile value. The dialog is
                        // closed before the update call starts, so that call runs without it.
                        map.put("profile", response.body().data.get(0));
                        UserInfoModel.modifyUserInfo(mActivity, map);
                    }

                    @Override
                    public void onFailure(String msg) {
                        toast(R.string.avatar_upload_fail_and_retry);
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }

    /**
     * Always closes the dialog, then redraws only when logged in and the adapter already exists.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshUserInfoEvent event){
        dismissProgressDialog();
        if(BaseApplication.loginSuccess() == false){
            return;
        }
        if(Utils.isNull(infoAdapter)){
            return;
        }
        infoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAttestResult(AttestResult.Verification attestModel) {

    }

    @Override
    public void showAttestNewResult(List<AttestResult.Verification> attestModel) {
        dismissProgressDialog();
        // Each result builds a fresh adapter, so a repeated result replaces the list instead of
        // adding to it.
        infoAdapter = new EditInfoAdapter(this, attestModel);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(infoAdapter);
    }

    @Override
    public void getAttestFail(String msg) {
        dismissProgressDialog();
    }

    @Override
    public void commitAttestFail(String msg) {

    }

    @Override
    public void commitOnlineAttestFail(String msg) {

    }
}
