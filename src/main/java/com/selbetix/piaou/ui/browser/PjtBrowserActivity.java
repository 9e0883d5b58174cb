/*
 * Hosts a web page in a WebView and lets the page upload one image, either taken with the camera
 * or picked from the gallery. onCreate reads the URL and title from the intent, builds the toolbar
 * and the WebView client, and then loads the page. When the page asks for a file, its callback is
 * stored in one of two fields and a chooser opens. onActivityResult hands the chosen or captured
 * image back through that callback and clears the field. The toolbar title follows the page title,
 * and the navigation control shows only when that title differs from the one passed in.
 */
package com.selbetix.piaou.ui.browser;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.browser.presenter.BrowserPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class PjtBrowserActivity extends BrowserActivity{

    /**
     * Title passed in the intent; each page title is compared with it to decide whether the
     * navigation control shows.
     */
    private String initTitle; //初始Title
    /**
     * Pending callback for the single-URI chooser hook used by older WebView versions; it is
     * answered once and then set to null.
     */
    private ValueCallback<Uri> mUploadCallbackBelow; //openFileChooser 回调
    /**
     * Pending callback for onShowFileChooser, which expects an array of URIs or null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL; //onShowFileChooser 回调
    /**
     * File the camera writes to; takePhoto sets it, and it is read back when the camera returns no
     * intent.
     */
    private Uri imageUri;
    /**
     * Ties the chooser launched in takePhoto to its result in onActivityResult.
     */
    private int REQUEST_CODE = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId());
        presenter = new BrowserPresenter(this);
        url = getIntent().getStringExtra("EXTRA_URL");
        initTitle = getIntent().getStringExtra("EXTRA_TITLE");
        // With no URL the page is closed at once.
        if(Utils.isEmpty(url)){
            onPageBack();
        }
        // Toolbar and view setup run before loadUrl so the WebChromeClient is in place for the
        // first title and progress callbacks.
        initToolbar();
        initView();
        webView.loadUrl(url);
    }

    @Override
    public void initView(){
        super.initView();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Title callbacks can arrive before the toolbar exists, and they are ignored then.
                if(null == toolbar){
                    return;
                }
                toolbar.setTitle(title);

                // Example: opened with title A, the page reports A, so the control is hidden;
                // after a link leads to a page titled B, the control shows.
                toolbar.getNavi().setVisibility(
                        TextUtils.equals(initTitle, title) ? View.GONE : View.VISIBLE
                );
                toolbar.refreshTitleViewLayout();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(null == progressBar){
                    return;
                }
                progressBar.setProgress(newProgress);
                // newProgress runs from 0 to 100; the bar stays visible until the load reports
                // 100.
                if ( newProgress != 100 ) {
                    progressBar.setVisibility( View.VISIBLE );
                }
                else {
                    progressBar.setVisibility( View.GONE );
                }
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Not an override: older WebView versions find these openFileChooser overloads by
            // name. All three store the callback and open the same chooser, ignoring the accept
            // type and capture hint.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.e("ZhaoK", "运行方法 openFileChooser-1");
                mUploadCallbackBelow = valueCallback;
                takePhoto();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.e("ZhaoK", "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.e("ZhaoK", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(valueCallback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("ZhaoK", "运行方法 onShowFileChooser");
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                // Returning true tells the WebView the request is handled and filePathCallback
                // will be answered later.
                return true;
            }
        });
    }

    @Override
    public void initToolbar() {
        toolbar.cancelNavi();
        toolbar.setTitle(initTitle);
        // The right button stores a redirection value, opens the main screen and then closes this
        // page, in that order.
        toolbar.setRightButton("打开票友",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                CommonPreferences.getInstance().setWelcomeRedirection("main");
                ActivityLauncher.toMainActivity(mActivity);
                onPageBack();
            }
        });
        toolbar.getRightButton().setBackgroundColor(Color.TRANSPARENT);
        toolbar.getRightButton().setTextColor(getResources().getColor(R.color.text_black1));
        toolbar.getRightButton().setTextSize(16f);
    }

    private void takePhoto(){
        // When the permission check intercepts, each pending callback gets null, so the WebView's
        // request is closed rather than left waiting.
        if (ViewUtils.cameraPermissionIntercept(PjtBrowserActivity.this)){
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadCallbackBelow != null) {
                mUploadCallbackBelow.onReceiveValue(null);
                mUploadCallbackBelow = null;
            }
            return;
        }
        String SDCARD_PATH= Environment.getExternalStorageDirectory()+File.separator+ Environment.DIRECTORY_PICTURES + File.separator;
        // The name is IMG_ plus a date and time stamp, so shots taken in different seconds get
        // different files.
        String timeStamp = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)).toString();
        String imageFileName = "IMG_" + timeStamp+".jpg";
        imageUri = Uri.fromFile(new File(SDCARD_PATH+imageFileName));
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        Intent intentChooser = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 调取图库
        intentChooser = Intent.createChooser(intentChooser, "Image Chooser");
        // The gallery pick is the chooser's main intent and the camera capture is offered as an
        // extra entry; because of EXTRA_OUTPUT the camera writes to imageUri.
        intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,new Parcelable[]{intentCamera});
        startActivityForResult(intentChooser,REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Only one callback is expected to be pending; the older single-URI one is checked
            // first.
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this,"发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void chooseAbove(int resultCode, Intent intent) {
        Log.e("ZhaoK", "返回调用方法--chooseAbove");
        // On any successful result the media scan runs for imageUri, whether or not the camera was
        // used.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            // A gallery pick returns its URI in the intent; a camera capture with EXTRA_OUTPUT may
            // return no intent, so imageUri is passed instead.
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Log.e("ZhaoK", "系统返回URI：" + result.toString());
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                Log.e("ZhaoK", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            // Cancel or failure answers null so the page can ask again.
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared so a later result is not delivered to a callback that was already answered.
        mUploadCallbackAboveL = null;
    }

    /**
     * Same flow as chooseAbove, but the older callback takes a single URI instead of an array.
     */
    private void chooseBelow(int resultCode, Intent intent) {
        Log.e("ZhaoK", "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Log.e("ZhaoK", "系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                Log.e("ZhaoK", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    //更新照相获取的图片到图库
    private void updatePhotos() {
        // Asks the media scanner to index the file at imageUri so it appears in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(imageUri);
        this.sendBroadcast(mediaScanIntent);
    }
}
