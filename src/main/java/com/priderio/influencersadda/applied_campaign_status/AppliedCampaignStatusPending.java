/*
 * Shows a fill-in report form for one applied campaign and sends the answers, optionally with
 * gallery images, to a report API. onCreate reads the campaign details from the launching intent,
 * binds the views and, if a network is up, fetches the campaign's questions into modelList, which
 * the AccountTrackAdapter shows. Tapping the upload area goes through a storage-permission step to
 * a gallery picker; onActivityResult compresses the picks and sets uploadType and the stored
 * paths. The next button turns the answers into a JSON report and then either uploads the images
 * first and submits only after that succeeds, or submits at once. All Volley callbacks share
 * progressBar and errorText to show the outcome, and a successful submit opens HomeActivity.
 */
package com.priderio.influencersadda.applied_campaign_status;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.adapter.AccountTrackAdapter;
import com.priderio.influencersadda.file_path.FileUtils;
import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.model.TrackAccount;
import com.priderio.influencersadda.other.CircleTransform;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppliedCampaignStatusPending extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton, posterImage;
    TextView titleHeader, selectedFileText, errorText,titleMessage, companyNameView, dailyStatusView, totalWorkingView, expireTimeView;
    ProgressBar progressBar;
    /**
     * Held weakly and used as the Context for the request queue, preferences, Glide and the
     * adapter; each get() call here runs while the activity is alive, so it returns this activity.
     */
    private WeakReference<Context> contextReference;
    RequestQueue requestQueue;
    /**
     * questionId, reportQuestion and questionHint are overwritten on every pass of the question
     * loop, so after loading they hold only the last question; modelList is where each question is
     * kept.
     */
    String userId, campaignId, questionId, reportQuestion, questionHint,
            campaignTitle, companyName, dailyStatus, totalWorkingDays, expireTime, companyPosterImage;
    RelativeLayout uploadImageLayout, parentLayout;
    RecyclerView questionList;
    Button nextButton;
    private AccountTrackAdapter adapter;
    /**
     * Shared with the adapter: ReportQuestion appends to it, the adapter shows it, and the
     * next-button handler reads the typed answers back from it.
     */
    private ArrayList<TrackAccount> modelList = new ArrayList<>();
    ConnectivityManager connectivityManager;
    /**
     * Request code that onActivityResult matches to recognise a result from the gallery picker.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Absolute paths of compressed images; cleared only when a multi-image result arrives, and
     * read by the "multi" upload path.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Null until an image has been picked; "multi" or "single" decides which upload method the
     * next button calls.
     */
    String uploadType;
    /**
     * Matched in onRequestPermissionsResult to pick out the storage permission answer.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    String storagePermission;
    String singleImagePath;
    /**
     * Reassigned by each upload call, so it always refers to the most recently built multipart
     * request.
     */
    private SimpleMultiPartRequest multipartRequest;

    /**
     * Posts {"Id": campaignId} and, when ReturnCode is 1, adds one TrackAccount per entry in
     * ReturnData.CampaignQuestions, each starting with an empty answer. Every branch hides the
     * progress bar; errors and empty results are shown in errorText.
     */
    private void ReportQuestion() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Id", campaignId);
        JSONObject parameter = new JSONObject(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://203.0.113.10/api/report/questions", parameter,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String returnMessage;
                        int returnCode;
                        try {
                            Log.d("login", "" + response);
                            returnCode = response.getInt("ReturnCode");
                            returnMessage = response.getString("ReturnMessage");
                            JSONObject returnObject;
                            JSONArray questions;
                            // ReturnCode 1 means success; any other code shows the server's
                            // ReturnMessage in place of the list.
                            if (returnCode == 1) {
                                returnObject = response.getJSONObject("ReturnData");
                                questions = returnObject.getJSONArray("CampaignQuestions");
                                if (questions.length() == 0) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText("No Records Available");
                                } else {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    errorText.setVisibility(View.INVISIBLE);
                                    for (int a = 0; a < questions.length(); a++) {
                                        JSONObject obj = questions.getJSONObject(a);
                                        questionId = obj.getString("Id");
                                        reportQuestion = obj.getString("ReportQuestion");
                                        questionHint = obj.getString("QuestionHint");
                                        // The empty last argument is the starting answer, which
                                        // the next-button check treats as unfilled. The adapter is
                                        // notified after each append, so three questions give
                                        // three refreshes.
                                        modelList.add(new TrackAccount(questionId
                                                , reportQuestion
                                                , questionHint
                                                ,""));
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server down try after some time");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Internet connection failed");
            }
        });
        // Volley delivers both callbacks on the main thread by default, which is why they can
        // touch views directly.
        requestQueue.add(jsonObjReq);
    }

    /**
     * Sends the report as a string inside the ResponseData field, so the body is
     * {"ResponseData":"{\"campaignId\":...}"}, with the report nested as text and not as a JSON
     * object.
     */
    private void ReportQuestionSubmit(final JSONObject report) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ResponseData", report.toString());
        JSONObject parameter = new JSONObject(params);
        Log.d("para", "" + parameter);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://203.0.113.10/api/report/submit", parameter,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String returnMessage;
                        int returnCode;
                        try {
                            Log.d("login", "" + response);
                            returnCode = response.getInt("ReturnCode");
                            returnMessage = response.getString("ReturnMessage");
                            // On success HomeActivity opens with TAG "reportsPending". If
                            // HomeActivity is already lower in this task, CLEAR_TOP removes the
                            // screens above it, this one included; otherwise this activity stays
                            // in the back stack, because finish is not called.
                            if (returnCode == 1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                Log.d("success", returnMessage);
                                Intent intent = new Intent(AppliedCampaignStatusPending.this, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("TAG", "reportsPending");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else {
                                // A non-success code keeps the user on this form with the server's
                                // message, so the answers can be sent again.
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server down try after some time");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Internet connection failed");
            }
        });
        requestQueue.add(jsonObjReq);
    }

    /**
     * Returns true if any network reported by getAllNetworkInfo has type name WIFI or MOBILE and
     * is connected. Other types do not count, so a device connected only through ethernet gets
     * false.
     */
    private boolean haveNetwork() {
        boolean has_wifi = false;
        boolean has_mobile = false;
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (networkInfo.isConnected())
                    has_wifi = true;
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (networkInfo.isConnected())
                    has_mobile = true;
        }
        return has_wifi || has_mobile;
    }

    /**
     * Uploads one image under part name Image0 with Uid and Cid fields. Only a ReturnCode of 1
     * goes on to ReportQuestionSubmit with the same report, so the report is sent only after the
     * image is stored.
     */
    private void imageUpload(String filePath, final JSONObject report) {
        multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, "https://203.0.113.10/api/report/images/upload", new Response.
                Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response image upload", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int returnCode = obj.getInt("ReturnCode");
                    String returnMessage = obj.getString("ReturnMessage");
                    if (returnCode == 1) {
                        Log.d("res", "upload done");
                        ReportQuestionSubmit(report);
                    } else {
                        Log.d("response", returnMessage);
                        progressBar.setVisibility(View.INVISIBLE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(returnMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Server down try after some time");
                }
            }
        }, new Response.ErrorListener() {
            // Transport errors are reported with a toast of the Volley message, not in errorText
            // as the other callbacks do.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Records the file path and user id as log lines attached to crash reports, in addition to
        // the logcat output below.
        Crashlytics.log(1, "image parameter", filePath);
        Crashlytics.log(1, "uid parameter", userId);
        Log.d("image", filePath);
        Log.d("id", userId);
        multipartRequest.addFile("Image0", filePath);
        multipartRequest.addMultipartParam("Uid", "multipart/form-data", userId);
        multipartRequest.addMultipartParam("Cid", "multipart/form-data", campaignId);
        Log.d("s", "" + multipartRequest);
        requestQueue.add(multipartRequest);
        Log.d("s", "" + multipartRequest);
    }

    /**
     * Same flow as imageUpload, but adds one file part per path, named Image0, Image1 and so on in
     * list order; three paths give Image0 to Image2. An empty list sends only Uid and Cid.
     */
    private void imageUploadMultiple(final ArrayList<String> imagePathList, final JSONObject report) {
        multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, "https://203.0.113.10/api/report/images/upload", new Response.
                Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("multi image upload", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int returnCode = obj.getInt("ReturnCode");
                    String returnMessage = obj.getString("ReturnMessage");
                    if (returnCode == 1) {
                        Log.d("res", "upload done");
                        ReportQuestionSubmit(report);
                    } else {
                        Log.d("response", returnMessage);
                        progressBar.setVisibility(View.INVISIBLE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(returnMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Server down try after some time");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        Log.d("image", "" + imagePathList.size());
        Log.d("id", userId);
        for (int i = 0; i < imagePathList.size(); i++) {
            Log.d("file", imagePathList.get(i));
            Log.d("Image" + i, imagePathList.get(i));
            multipartRequest.addFile("Image" + i, imagePathList.get(i));
        }
        multipartRequest.addMultipartParam("Uid", "multipart/form-data", userId);
        multipartRequest.addMultipartParam("Cid", "multipart/form-data", campaignId);
        Log.d("s", "" + multipartRequest);
        requestQueue.add(multipartRequest);
        Log.d("s", "" + multipartRequest);
    }

    /**
     * Writes each path to the debug log; it has no effect on state.
     */
    private void print(ArrayList<String> imagePathList) {
        for (int r = 0; r < imagePathList.size(); r++) {
            Log.d("images", imagePathList.get(r));
        }
    }

    /**
     * If READ_EXTERNAL_STORAGE is already granted it returns at once, without opening the picker
     * or saving the preference flag. Otherwise it asks for the permission, and the answer arrives
     * in onRequestPermissionsResult. The rationale check only logs.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(AppliedCampaignStatusPending.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.d("first block", "called");
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(AppliedCampaignStatusPending.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.d("first block", "called");
        }
        Log.d("thired block", "called");
        ActivityCompat.requestPermissions(AppliedCampaignStatusPending.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Opens the gallery with multiple selection allowed, so the result comes back either as
     * ClipData (several items) or as a single data Uri; onActivityResult handles both forms.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && intent != null) {
                // Multi-select path: imagePaths is cleared first, then each item is resolved to a
                // file path. A null path shows a toast and returns at once, so the images already
                // added in this pass stay in the list while uploadType and the label keep their
                // earlier values.
                if (null != intent.getClipData()) {
                    int count = intent.getClipData().getItemCount();
                    imagePaths.clear();
                    Log.d("count", "" + count);
                    for (int i = 0; i < count; i++) {
                        Uri selectedImage = intent.getClipData().getItemAt(i).getUri();
                        String filePath = FileUtils.getPath(this, selectedImage);
                        Crashlytics.log(1, "starting path", filePath);
                        Log.d("image uri", "" + selectedImage);
                        Log.d("image path", filePath);
                        if (filePath == null) {
                            Toast.makeText(getApplicationContext(), "google drive data not supported", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            File imageFile = new File(filePath);
                            File compressedImageFile = null;
                            try {
                                // The compressed copy's path is stored in place of the original.
                                // If compression throws, that image is left out, so picking three
                                // images with one failure gives the label "2 files selected for
                                // upload".
                                compressedImageFile = new Compressor(AppliedCampaignStatusPending.this).compressToFile(imageFile);
                                // Size in KB by integer division, so 2500 bytes gives 2; it is
                                // used only for logging.
                                String imageSize = String.valueOf(compressedImageFile.length() / 1024);
                                String compressedImagePath = compressedImageFile.getAbsolutePath();
                                Log.d("compressed image path", compressedImagePath);
                                imagePaths.add(compressedImagePath);
                                Log.d("compress file size", "" + Integer.parseInt(imageSize));
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                    uploadType = "multi";
                    print(imagePaths);
                    selectedFileText.setText(imagePaths.size() + " files selected for upload");
                } else if (null != intent.getData()) {
                    singleImagePath = FileUtils.getPath(this, intent.getData());
                    Log.d("single", singleImagePath);
                    if (singleImagePath == null) {
                        Toast.makeText(getApplicationContext(), "google drive data not supported", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        File imageFile = new File(singleImagePath);
                        File compressedImageFile = null;
                        try {
                            compressedImageFile = new Compressor(AppliedCampaignStatusPending.this).compressToFile(imageFile);
                            String imageSize = String.valueOf(compressedImageFile.length() / 1024);
                            singleImagePath = compressedImageFile.getAbsolutePath();
                            Log.d("compressed image path", singleImagePath);
                            // Also appended to imagePaths, which is not cleared here; the single
                            // upload path reads only singleImagePath.
                            imagePaths.add(singleImagePath);
                            Log.d("compress file size", "" + Integer.parseInt(imageSize));
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                    // Set even when compression threw, in which case singleImagePath still holds
                    // the uncompressed file's path.
                    uploadType = "single";
                    selectedFileText.setText("1 file selected for upload");
                }
            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "google drive data not supported", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uploadImage) {
            // The saved preference string is what decides: any non-null value opens the picker
            // directly, with no runtime permission check at this point.
            storagePermission = SharedPrefManager.getInstance(contextReference.get()).getUserStoragePermission();
            if (storagePermission == null) {
                requestStoragePermission();
            } else
                showFileChooser();
        }
        // Builds an insertion-ordered map with campaignId and userid first, then one entry per
        // question keyed by its hint, with the value "answer,id". For example, hint "Followers",
        // answer "1200" and id "7" give "Followers":"1200,7". Two questions with the same hint end
        // up as one key, and the later one wins.
        if (v.getId() == R.id.btn_next) {
            Map<String, String> questionObject = new LinkedHashMap<>();
            questionObject.put("campaignId", campaignId);
            questionObject.put("userid", userId);
            Log.d("size", "" + modelList.size());
            String isEmpty = "false";
            String value;
            // Keeps building every entry even after an empty answer is found; the flag only blocks
            // the send afterwards. Each answer must be a non-null string, which the loader ensures
            // by seeding "".
            for (int a = 0; a < modelList.size(); a++) {
                value = modelList.get(a).getEditTextValue();
                if (value.isEmpty())
                    isEmpty = "true";
                questionObject.put(modelList.get(a).getEditTextHint(), modelList.get(a).getEditTextValue() + "," + modelList.get(a).getEditTextId());
            }
            if (isEmpty.equals("true")) {
                Toast.makeText(getApplicationContext(), "All Reports Element Should Be Field", Toast.LENGTH_LONG).show();
            } else {
                JSONObject report = new JSONObject(questionObject);
                Log.d("quest", "" + report);
                // The progress bar is shown before the network check and hidden again if no
                // network is found.
                progressBar.setVisibility(View.VISIBLE);
                if (haveNetwork()) {
                    // With no image picked, uploadType is null and the report goes straight to
                    // submit; otherwise the stored mode chooses the single or multi upload, each
                    // of which submits only after its upload succeeds.
                    if (uploadType != null && !uploadType.isEmpty()) {
                        if (uploadType.equals("multi")) {
                            print(imagePaths);
                            Log.d("fileType", "multi");
                            imageUploadMultiple(imagePaths, report);
                        } else if (uploadType.equals("single")) {
                            Log.d("fileType", "multi");
                            Log.d("fileValue", singleImagePath);
                            imageUpload(singleImagePath, report);
                        }
                    } else {
                        Log.d("nothing", "toUpload");
                        ReportQuestionSubmit(report);
                    }
                } else if (!haveNetwork()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Snackbar.make(parentLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_campaign_status_pending);
        contextReference = new WeakReference<Context>(this);
        requestQueue = Volley.newRequestQueue(contextReference.get());
        userId = SharedPrefManager.getInstance(contextReference.get()).getUserID();
        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleHeader = findViewById(R.id.tvTitleHeader);
        titleHeader.setText("Fill Report");
        titleHeader.setVisibility(View.VISIBLE);
        uploadImageLayout = findViewById(R.id.uploadImage);
        selectedFileText = findViewById(R.id.fileUrl);
        errorText = findViewById(R.id.error);
        parentLayout = findViewById(R.id.relative);
        progressBar = findViewById(R.id.homeprogress);
        progressBar.setVisibility(View.VISIBLE);
        posterImage = findViewById(R.id.paymentIcon1);
        titleMessage = findViewById(R.id.TitleMessage);
        companyNameView = findViewById(R.id.status);
        dailyStatusView = findViewById(R.id.daily_status_update);
        totalWorkingView = findViewById(R.id.total_working_update);
        expireTimeView = findViewById(R.id.expire_time);
        // getExtras() must be non-null, so the launching intent has to carry these string extras;
        // a missing key gives null, which shows as empty text.
        campaignTitle = getIntent().getExtras().getString("campaignTitle");
        campaignId = getIntent().getExtras().getString("campaignId");
        companyName = getIntent().getExtras().getString("campaignCompanyName");
        companyPosterImage = getIntent().getExtras().getString("campaignCompanyPosterImage");
        totalWorkingDays = getIntent().getExtras().getString("campaignUserTotalWorkingDays");
        expireTime = getIntent().getExtras().getString("campaignExpire");
        dailyStatus = getIntent().getExtras().getString("dailyStatus");
        nextButton = findViewById(R.id.btn_next);
        titleMessage.setText(campaignTitle);
        companyNameView.setText(companyName);
        dailyStatusView.setText(dailyStatus);
        dailyStatusView.setTextColor(getResources().getColor(R.color.primaryColor));
        totalWorkingView.setText(totalWorkingDays);
        expireTimeView.setText(expireTime);
        expireTimeView.setTextColor(getResources().getColor(R.color.primaryColor));
        // Loads the poster with a placeholder, a half-size thumbnail first, a circular crop and a
        // 5000 ms cross-fade, caching both the source and the transformed image on disk.
        Glide.with(contextReference.get()).load(companyPosterImage).crossFade(5000).placeholder(R.drawable.no_image1).thumbnail(0.5f).bitmapTransform(new CircleTransform(contextReference.get())).diskCacheStrategy(DiskCacheStrategy.ALL).into(posterImage);
        questionList = findViewById(R.id.list_of_amenities);
        nextButton.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        LinearLayoutManager amenitiesLayout = new LinearLayoutManager(contextReference.get());
        questionList.setLayoutManager(amenitiesLayout);
        // Turns off the list's own nested scrolling and focus.
        questionList.setNestedScrollingEnabled(false);
        questionList.setFocusable(false);
        adapter = new AccountTrackAdapter(modelList, contextReference.get());
        questionList.setAdapter(adapter);
        // Questions are fetched only when haveNetwork reports a connection; otherwise the list
        // stays empty and a snackbar explains why.
        if (haveNetwork()) {
            ReportQuestion();
        } else if (!haveNetwork()) {
            progressBar.setVisibility(View.INVISIBLE);
            Snackbar.make(parentLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            Log.d("fourth block", "called");
            String message = "";
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("five block", "called");
                SharedPrefManager.getInstance(contextReference.get()).userStoragePermission("storage_permission");
                message = "Permission granted now you can read the storage";
            } else {
                Log.d("six block", "called");
                message = "Oops you just denied the permission";
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

}
