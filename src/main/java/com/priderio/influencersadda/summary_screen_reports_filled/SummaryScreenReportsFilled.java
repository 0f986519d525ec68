/*
 * Shows a campaign's report form, collects the user's answers and optional images, and sends them
 * to the report API. onCreate reads the campaign details from the intent extras and fills the
 * header. If a network is up, it fetches the questions into modelList, the same list the
 * RecyclerView adapter is given. Picking images asks for storage permission, remembered as a
 * SharedPrefManager flag, then compresses each pick and records uploadMode as "single" or "multi".
 * On Next, the answers become one JSON object; when uploadMode is set, the images upload first and
 * the report is submitted only if the upload returns ReturnCode 1.
 */
package com.priderio.influencersadda.summary_screen_reports_filled;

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

/**
 * The activity is its own click listener for the upload area and the Next button; onClick tells
 * them apart by view id.
 */
public class SummaryScreenReportsFilled extends AppCompatActivity implements View.OnClickListener {

    RecyclerView questionRecyclerView;
    /**
     * Weak reference to this activity, used as the Context for Volley, SharedPrefManager, Glide
     * and the adapter; it is set at the top of onCreate, so none of those calls may run before
     * that.
     */
    private WeakReference<Context> cReference;
    TextView errorText;
    ImageView backButton;
    TextView titleHeaderText,titleText,companyNameText,dailyStatusText,workingDaysText,expireTimeText,fileUrlText;
    ImageView companyPosterView;
    RequestQueue requestQueue;
    /**
     * Scratch values for the question being parsed in ReportQuestion; after the loop they hold the
     * last question's values.
     */
    String questionId,reportQuestion,questionHint;
    private AccountTrackAdapter adapter;
    /**
     * The same list object is handed to the adapter in onCreate, and onClick reads each item's
     * answer, hint and id back from it when building the report.
     */
    private ArrayList<TrackAccount> modelList=new ArrayList<>();
    ProgressBar progressBar;
    RelativeLayout rootLayout,uploadImageLayout;
    ConnectivityManager connectivityManager;
    Button nextButton;
    /**
     * uploadMode stays null until an image pick succeeds, and onClick uses it to choose between
     * imageUpload with singleImagePath and imageUploadMultiple with selectedImagePaths.
     */
    String campaignTitle,campaignId,companyName,totalWorkingDays,expireTime,companyPosterImage,dailyStatus,userId,singleImagePath,uploadMode;
    private SimpleMultiPartRequest smr;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * reply.
     */
    private static final int STORAGE_PERMISSION_CODE =  123;
    String storagePermission;
    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Absolute paths of compressed images; the multi-pick branch clears it before refilling it,
     * and imageUploadMultiple sends every entry.
     */
    ArrayList<String> selectedImagePaths = new ArrayList<>();

    /**
     * Posts {"Id": campaignId} as JSON and, on ReturnCode 1, appends one TrackAccount per
     * CampaignQuestions entry; onCreate calls it once, only when haveNetwork is true.
     */
    private void ReportQuestion() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Id",campaignId);
        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest questionRequest =new JsonObjectRequest("https://203.0.113.10/api/report/questions", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("login", "" + response);
                            int ReturnCode = response.getInt("ReturnCode");
                            String ReturnMessage = response.getString("ReturnMessage");
                            // ReturnCode 1 is the only success value; any other code shows the
                            // server's ReturnMessage in errorText.
                            if (ReturnCode==1){
                                JSONObject returnData = response.getJSONObject("ReturnData");
                                JSONArray jaData = returnData.getJSONArray("CampaignQuestions");
                                // With an empty question array the list stays empty, so a later
                                // Next press finds no empty answers and submits only campaignId
                                // and userid.
                                if (jaData.length()==0){
                                    progressBar.setVisibility(View.INVISIBLE);
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText("No Records Available");
                                }else {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    errorText.setVisibility(View.INVISIBLE);
                                    for (int i = 0; i < jaData.length(); i++){
                                        JSONObject object = jaData.getJSONObject(i);
                                        questionId = object.getString("Id");
                                        reportQuestion = object.getString("ReportQuestion");
                                        questionHint = object.getString("QuestionHint");
                                        // Each item goes into the adapter's own list, and
                                        // notifyDataSetChanged after every add makes the
                                        // RecyclerView redraw with the new rows.
                                        modelList.add(new TrackAccount(questionId,reportQuestion,questionHint,""));
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            else{
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(ReturnMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server down try after some time");
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Volley calls this on a network or HTTP failure, so no JSON from the server
                    // is read on this path.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressBar.setVisibility(View.INVISIBLE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Internet connection failed");
                    }
                });
        requestQueue.add(questionRequest);

    }

    /**
     * Sends the whole report as one string field: a report {"campaignId":"7","userid":"3"} is
     * posted as {"ResponseData":"{\"campaignId\":\"7\",\"userid\":\"3\"}"}. onClick calls it
     * directly when there are no images; otherwise the upload listeners call it after a successful
     * upload.
     */
    private void ReportQuestionSubmit(JSONObject report) {
        Log.d("ReportQuestion","calling");
        Map<String, String> params = new HashMap<String, String>();
        params.put("ResponseData",report.toString());
        JSONObject parameters = new JSONObject(params);
        Log.d("para", "" + parameters);

        JsonObjectRequest submitRequest =new JsonObjectRequest("https://203.0.113.10/api/report/submit", parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("login", "" + response);
                            int ReturnCode = response.getInt("ReturnCode");
                            String ReturnMessage = response.getString("ReturnMessage");
                            // On success it opens HomeActivity with NEW_TASK and CLEAR_TOP and a
                            // TAG extra of "reportsPending1", which that screen can read.
                            if (ReturnCode==1){
                                progressBar.setVisibility(View.INVISIBLE);
                                Log.d("success",ReturnMessage);
                                Intent intent = new Intent(SummaryScreenReportsFilled.this, HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("TAG", "reportsPending1");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }
                            else{
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(ReturnMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server down try after some time");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressBar.setVisibility(View.INVISIBLE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("Internet connection failed");
                    }
                });
        requestQueue.add(submitRequest);
    }

    /**
     * Scans every NetworkInfo and returns true only if a network whose type name is WIFI or MOBILE
     * is connected, ignoring case; a connection of any other type counts as no network.
     */
    private boolean haveNetwork() {
        boolean have_wifi = false;
        boolean have_mobile = false;

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : allNetworkInfo) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_wifi = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_mobile = true;
        }
        return have_wifi || have_mobile;
    }

    /**
     * Builds a multipart POST with one file part plus Uid and Cid text parts. On ReturnCode 1 it
     * chains to ReportQuestionSubmit with the same report, so the report is sent only after the
     * image is stored. Its error listener shows a Toast with Volley's message, not errorText.
     */
    private void imageUpload(String filePath, final JSONObject report) {

        // The smr field is replaced on every call, so it always refers to the most recent upload
        // request.
        smr = new SimpleMultiPartRequest(Request.Method.POST,"https://203.0.113.10/api/report/images/upload",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response image upload",response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int ReturnCode = json.getInt("ReturnCode");
                            String ReturnMessage = json.getString("ReturnMessage");
                            if (ReturnCode==1){
                                Log.d("res","upload done");
                                ReportQuestionSubmit(report);
                            }
                            else{
                                Log.d("response",ReturnMessage);
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(ReturnMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server down try after some time");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), volleyError.getMessage() , Toast.LENGTH_LONG).show();
                    }
                });
        // Crashlytics breadcrumbs with the file path and user id, so a crash report carries the
        // upload's inputs.
        Crashlytics.log(1, "image parameter", filePath);
        Crashlytics.log(1, "uid parameter", userId);
        Log.d("image",filePath);
        Log.d("id",userId);
        // The part name "Image0" is also the first name imageUploadMultiple uses, so the server
        // sees a single image under the same field name.
        smr.addFile("Image0", filePath);
        smr.addMultipartParam("Uid","multipart/form-data" ,userId);
        smr.addMultipartParam("Cid","multipart/form-data" ,campaignId);
        Log.d("s", ""+smr);
        requestQueue.add(smr);
        Log.d("s", ""+smr);
    }

    /**
     * Same request and response handling as imageUpload, but with one file part per path, named by
     * index; three paths become parts Image0, Image1 and Image2.
     */
    private void imageUploadMultiple(ArrayList<String> filePaths, final JSONObject report) {

        smr = new SimpleMultiPartRequest(Request.Method.POST,"https://203.0.113.10/api/report/images/upload",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("multi image upload",response);
                        try {
                            JSONObject json = new JSONObject(response);
                            int ReturnCode = json.getInt("ReturnCode");
                            String ReturnMessage = json.getString("ReturnMessage");
                            if (ReturnCode==1){
                                Log.d("res","upload done");
                                ReportQuestionSubmit(report);
                            }
                            else{
                                Log.d("response",ReturnMessage);
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(ReturnMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server down try after some time");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), volleyError.getMessage() , Toast.LENGTH_LONG).show();
                    }
                });
        Log.d("image",""+ filePaths.size());
        Log.d("id",userId);

        // An empty list adds no file parts, and the request still carries Uid and Cid.
        for(int i = 0 ; i< filePaths.size();i++ ) {
            Log.d("file",filePaths.get(i));
            Log.d("Image"+i,filePaths.get(i));
            smr.addFile("Image"+i, filePaths.get(i));
        }
        smr.addMultipartParam("Uid","multipart/form-data" ,userId);
        smr.addMultipartParam("Cid","multipart/form-data" ,campaignId);
        Log.d("s", ""+smr);
        requestQueue.add(smr);
        Log.d("s", ""+smr);
    }

    /**
     * Writes each path to the debug log under the tag "images" and nothing else.
     */
    private void print(ArrayList<String> list) {
        for (int i = 0 ; i<list.size() ; i++){
            Log.d("images",list.get(i));
        }
    }

    /**
     * If the permission is already granted, it returns without opening the chooser and without
     * storing the flag that onClick checks. Otherwise the rationale check only logs, and the
     * system request is always made; its answer arrives in onRequestPermissionsResult with
     * STORAGE_PERMISSION_CODE.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d("first block" , "called");
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.d("first block" , "called");
        }

        Log.d("thired block" , "called");
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_CODE);
    }

    /**
     * Opens a picker for external-storage images with multiple selection allowed. The result
     * reaches onActivityResult as ClipData for a multi-select, or as getData for a single item.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /**
     * Turns the picked URIs into local file paths, compresses each file, and sets uploadMode and
     * the "files selected" text that onClick depends on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && intent != null) {
                // Whenever ClipData is present this branch runs, and it sets "multi" mode even
                // when only one item was picked.
                if (intent.getClipData() != null) {
                    int count = intent.getClipData().getItemCount();
                    int currentItem = 0;
                    selectedImagePaths.clear();
                    Log.d("count", "" + count);
                    while (currentItem < count) {
                        Uri imageUri = intent.getClipData().getItemAt(currentItem).getUri();
                        // FileUtils.getPath resolves the content URI to a file path; a null path
                        // shows a toast and returns, which skips setting uploadMode, so any
                        // earlier mode stays.
                        String currentImagePath = FileUtils.getPath(this, imageUri);
                        Crashlytics.log(1, "starting path", currentImagePath);
                        Log.d("image uri", "" + imageUri);
                        Log.d("image path", currentImagePath);

                        if (currentImagePath != null){
                            File actualImage = new File(currentImagePath);
                            // Compress image in main thread
                            try {
                                // Compressor writes a compressed copy of the file, and its path
                                // replaces the original. An IOException skips only that image and
                                // the loop goes on: if three are picked and one fails, the text
                                // reads "2 files selected for upload".
                                File compressedImage = new Compressor(this).compressToFile(actualImage);
                                // Size in kilobytes by integer division, for example 250000 bytes
                                // / 1024 = 244; it is only logged.
                                int file_size = Integer.parseInt(String.valueOf(compressedImage.length() / 1024));
                                currentImagePath = compressedImage.getAbsolutePath();
                                Log.d("compressed image path",currentImagePath);
                                selectedImagePaths.add(currentImagePath);
                                Log.d("compress file size",""+file_size);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            Toast.makeText(getApplicationContext(),"google drive data not supported", Toast.LENGTH_LONG).show();
                            return;
                        }

                        currentItem = currentItem + 1;
                    }
                    uploadMode = "multi";
                    print(selectedImagePaths);

                    fileUrlText.setText(selectedImagePaths.size() + " files selected for upload");
                } else if (intent.getData() != null) {
                    // Single-pick branch: it appends to selectedImagePaths without clearing it,
                    // but single mode uploads only singleImagePath.
                    singleImagePath = FileUtils.getPath(SummaryScreenReportsFilled.this, intent.getData());
                    Log.d("single", singleImagePath);

                    if (singleImagePath != null){
                        File actualImage = new File(singleImagePath);

                        // Compress image in main thread
                        try {
                            // If compression throws, singleImagePath keeps the original
                            // uncompressed path, and uploadMode is still set to "single".
                            File compressedImage = new Compressor(this).compressToFile(actualImage);
                            int file_size = Integer.parseInt(String.valueOf(compressedImage.length() / 1024));
                            singleImagePath = compressedImage.getAbsolutePath();
                            Log.d("compressed image path",singleImagePath);
                            selectedImagePaths.add(singleImagePath);
                            Log.d("compress file size",""+file_size);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"google drive data not supported", Toast.LENGTH_LONG).show();
                        return;
                    }

                    uploadMode = "single";
                    fileUrlText.setText("1 file selected for upload");
                }
            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            Toast.makeText(this,"google drive data not supported", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only delegates to the default back behaviour; the header's back arrow also routes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the upload area and the Next button; both checks run on every click, and only the
     * matching id acts.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uploadImage){
            // The permission gate reads a stored flag, not the live permission state. A null flag
            // triggers a permission request; any stored value opens the chooser. The flag is
            // written in onRequestPermissionsResult when permission is granted.
            storagePermission = SharedPrefManager.getInstance(cReference.get()).getUserStoragePermission();
            if (storagePermission == null){
                requestStoragePermission();
            }
            else {
                showFileChooser();
            }
        }

        if (v.getId() == R.id.btn_next) {
            // LinkedHashMap keeps insertion order: campaignId, userid, then one entry per question
            // keyed by its hint with the value "answer,id". For example, hint "Reach", answer
            // "500" and id "12" give "Reach":"500,12". Two questions with the same hint leave only
            // the later one.
            Map<String, String> objectMap = new LinkedHashMap<String, String>();
            objectMap.put("campaignId",campaignId);
            objectMap.put("userid",userId);
            // Set to the string "true" if any answer is empty; the loop still finishes, but the
            // report is then only toasted about and never sent.
            String flag = "false";
            Log.d("size",""+modelList.size());
            for (int i = 0; i < modelList.size(); i++) {
                if (modelList.get(i).getEditTextValue().isEmpty()){
                    flag = "true";
                }
                objectMap.put(modelList.get(i).getEditTextHint(),modelList.get(i).getEditTextValue()+","+modelList.get(i).getEditTextId());
            }
            if (flag.equals("true")){
                Toast.makeText(getApplicationContext(),"All Reports Element Should Be Field",Toast.LENGTH_LONG).show();
            }
            else {
                JSONObject questionObject = new JSONObject(objectMap);
                Log.d("quest",""+questionObject);
                progressBar.setVisibility(View.VISIBLE);
                // With a network, uploadMode picks the upload path; a null or empty mode means no
                // images were picked, so the report is submitted directly.
                if (haveNetwork()) {
                    if (uploadMode != null && !uploadMode.isEmpty()) {
                        if (uploadMode.equals("multi")){
                            imageUploadMultiple(selectedImagePaths, questionObject);
                        }
                        else if (uploadMode.equals("single")){
                            imageUpload(singleImagePath, questionObject);
                        }
                    }
                    else {
                        Log.d("nothing","toUpload");
                        ReportQuestionSubmit(questionObject);
                    }
                }
                else if (!haveNetwork()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Snackbar.make(rootLayout, "Internet not available", Snackbar.LENGTH_LONG)
                            .setDuration(5000)
                            .show();
                }
            }
        }
    }

    /**
     * The order here matters: cReference must be set before the request queue, SharedPrefManager
     * and Glide use it, and the adapter must be attached before ReportQuestion so that parsed
     * questions have a list to fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_campaign_status_pending);
        cReference = new WeakReference<Context>(this);
        requestQueue = Volley.newRequestQueue(cReference.get());
        userId = SharedPrefManager.getInstance(cReference.get()).getUserID();
        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleHeaderText = findViewById(R.id.tvTitleHeader);
        titleHeaderText.setText("Fill Report");
        titleHeaderText.setVisibility(View.VISIBLE);

        uploadImageLayout = findViewById(R.id.uploadImage);
        fileUrlText = findViewById(R.id.fileUrl);

        errorText = findViewById(R.id.error);
        rootLayout = findViewById(R.id.relative);
        progressBar= findViewById(R.id.homeprogress);
        progressBar.setVisibility(View.VISIBLE);
        companyPosterView = findViewById(R.id.paymentIcon1);
        titleText = findViewById(R.id.TitleMessage);
        companyNameText = findViewById(R.id.status);
        dailyStatusText = findViewById(R.id.daily_status_update);
        workingDaysText = findViewById(R.id.total_working_update);
        expireTimeText = findViewById(R.id.expire_time);
        // getExtras returns null when the starting intent has no extras, so this activity must be
        // started with these keys in a Bundle.
        campaignTitle = getIntent().getExtras().getString("campaignTitle");
        campaignId = getIntent().getExtras().getString("campaignId");
        companyName = getIntent().getExtras().getString("campaignCompanyName");
        companyPosterImage = getIntent().getExtras().getString("campaignCompanyPosterImage");
        totalWorkingDays = getIntent().getExtras().getString("campaignUserTotalWorkingDays");
        expireTime = getIntent().getExtras().getString("campaignExpire");
        dailyStatus = getIntent().getExtras().getString("dailyStatus");

        nextButton = findViewById(R.id.btn_next);
        titleText.setText(campaignTitle);
        companyNameText.setText(companyName);
        dailyStatusText.setText(dailyStatus);
        dailyStatusText.setTextColor(getResources().getColor(R.color.primaryColor));
        workingDaysText.setText(totalWorkingDays);
        expireTimeText.setText(expireTime);
        expireTimeText.setTextColor(getResources().getColor(R.color.primaryColor));

        // setting campaign company poster image with glide
        Glide.with(cReference.get()).load(companyPosterImage)
                .crossFade(5000)
                .placeholder(R.drawable.no_image1)
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(cReference.get()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(companyPosterView);

        questionRecyclerView = findViewById(R.id.list_of_amenities);
        nextButton.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(cReference.get());
        questionRecyclerView.setLayoutManager(mLayoutManager);
        // Nested scrolling and focus are turned off for the question list.
        questionRecyclerView.setNestedScrollingEnabled(false);
        questionRecyclerView.setFocusable(false);
        adapter = new AccountTrackAdapter(modelList,cReference.get());
        questionRecyclerView.setAdapter(adapter);
        // Questions are fetched only when haveNetwork is true; otherwise the spinner is hidden and
        // the list stays empty until the activity is recreated.
        if (haveNetwork()) {
            ReportQuestion();
        }
        else if (!haveNetwork()) {
            progressBar.setVisibility(View.INVISIBLE);
            Snackbar.make(rootLayout, "Internet not available", Snackbar.LENGTH_LONG)
                    .setDuration(5000)
                    .show();
        }
    }

    /**
     * On a grant it stores the "storage_permission" flag that onClick tests for non-null, but it
     * does not open the chooser, so the user must tap the upload area again. A denial stores
     * nothing, so the next tap asks for permission again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            Log.d("fourth block","called");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("five block","called");
                SharedPrefManager.getInstance(cReference.get()).userStoragePermission("storage_permission");
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Log.d("six block","called");
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
