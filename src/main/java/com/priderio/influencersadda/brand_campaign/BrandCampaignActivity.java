/*
 * Collects a brand's new campaign in a form, checks the fields one after another, and sends them
 * with two compressed images as one multipart POST. Picking an image takes two rounds through
 * onActivityResult: the gallery chooser returns with request code 1 or 2, the chosen image goes to
 * the cropper, and the crop result is matched back to the campaign image or the logo through
 * pendingRequestCode saved in the first round. Both date pickers write into one shared Calendar
 * and show the result as a yyyy/MM/dd label. The label texts serve as form state, because
 * validation reads them back and compares them with the placeholder texts. onCreate has to run
 * first, since it builds the request queue, reads the user id, finds the views and creates the
 * listeners that the other methods use.
 */
package com.priderio.influencersadda.brand_campaign;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.brand.BrandActivity;
import com.priderio.influencersadda.file_path.FileUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the two date labels, the two image labels and the next button;
 * the back button and the categories label get their own anonymous listeners in onCreate.
 */
public class BrandCampaignActivity extends AppCompatActivity implements View.OnClickListener{
    EditText titleInput, descriptionInput, requiredInfluencersInput, companyNameInput, aboutCompanyInput, webLinkInput;
    /**
     * Five of these labels also hold input: the text of startDateView, endDateView,
     * categoriesView, campaignImageView and companyLogoView is read back in onClick, and a value
     * counts as unset while the text still equals its placeholder.
     */
    TextView startDateView, endDateView, campaignImageView, companyLogoView, categoriesView, titleError, descriptionError,
            startDateError, endDateError,categoriesError, influencersError, companyNameError, aboutCompanyError,
            webLinkError, campaignImageError, companyLogoError, headerTitle, apiError;
    /**
     * One Calendar serves both date pickers, so each dialog opens on whichever date was picked
     * last, whether it was a start date or an end date.
     */
    Calendar calendar;
    DatePickerDialog.OnDateSetListener startDateListener,endDateListener;
    Button nextButton;
    /**
     * dateComparison is written by compareDates as "1" (start after end), "2" (start before end)
     * or "3" (same day) and is read by the switch in onClick.
     */
    String startDate, endDate, title, description, categories, requiredInfluencers, companyName, aboutCompany,
            webLink, userId, dateComparison, campaignImageLabel, companyLogoLabel;
    /**
     * The plain paths come from the cropped image; only the compressed paths are checked before
     * upload and sent.
     */
    String campaignImagePath, companyLogoPath, compressedCampaignImagePath, compressedCompanyLogoPath;
    /**
     * Compressed sizes in whole kilobytes from integer division; they stay 0 until an image has
     * been compressed, and upload is blocked above 2000.
     */
    int campaignImageSizeKbValue, companyLogoSizeKbValue;
    ImageView backButton;
    String campaignImageSizeKb, companyLogoSizeKb;
    File campaignImageFile, companyLogoFile;
    String []categoryItems;
    /**
     * Ticked state handed to the multi-choice dialog; it has the same length as categoryItems and
     * starts all false.
     */
    boolean[] checkedCategories;
    WeakReference<Context> contextRef;
    /**
     * Indices are kept in the order they were ticked, so the joined label lists categories in that
     * order rather than in list order.
     */
    ArrayList<Integer> selectedCategoryIndices = new ArrayList<>();
    /* And we also need a request queue for Volley use. */
    private RequestQueue mRequestQueue;
    private SimpleMultiPartRequest multipartRequest;
    private ProgressBar progressBar;
    /**
     * Remembers which chooser began the flow, 1 for the campaign image and 2 for the logo, because
     * the crop result comes back under the cropper's own request code and would not tell the two
     * apart.
     */
    int pendingRequestCode;
    Uri selectedImageUri;
    /**
     * Builds the POST from the checked fields and queues it. It returns at once, and the reply is
     * handled later by the two listeners, which Volley runs on the main thread so they can update
     * views.
     */
    private void imageUpload(String userId, String title, String description, String startDate, String endDate,
                             String categories, String requiredInfluencers, String companyName, String aboutCompany,
                             String webLink, String campaignImagePath, String companyLogoPath){
        multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, "https://203.0.113.1//brand/campaign/submit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            progressBar.setVisibility(View.INVISIBLE);
                            apiError.setVisibility(View.INVISIBLE);
                            // A reply that is not a JSON object, or that lacks ReturnCode or
                            // ReturnMessage, throws JSONException and ends in the same error text
                            // as a non-1 code.
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("ReturnCode");
                            String returnMessage = jsonObject.getString("ReturnMessage");
                            // A ReturnCode of 1 counts as success; every other value shows the
                            // generic error and leaves the form filled so the user can send it
                            // again.
                            if (code == 1){
                                Intent intent = new Intent(BrandCampaignActivity.this, BrandActivity.class);
                                // CLEAR_TOP closes the activities above BrandActivity when it is
                                // already in the task, so this form leaves the back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }else{
                                apiError.setVisibility(View.VISIBLE);
                                apiError.setText("Server Down Please Try again later");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            apiError.setVisibility(View.VISIBLE);
                            apiError.setText("Server Down Please Try again later");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure hides the spinner that onClick showed and
                        // reports the problem both in the error label and in a toast with Volley's
                        // message.
                        progressBar.setVisibility(View.INVISIBLE);
                        apiError.setVisibility(View.VISIBLE);
                        apiError.setText("Server Down Please Try again later");
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        // Each text field becomes its own form part. The part names, including "ComapnyName" as
        // written, are what the receiving side reads, so renaming any of them changes the request.
        multipartRequest.addMultipartParam("Title", "multipart/form-data", title);
        multipartRequest.addMultipartParam("Description", "multipart/form-data", description);
        multipartRequest.addMultipartParam("StartDate", "multipart/form-data", startDate);
        multipartRequest.addMultipartParam("EndDate", "multipart/form-data", endDate);
        multipartRequest.addMultipartParam("RequiredInfluencers", "multipart/form-data", requiredInfluencers);
        multipartRequest.addMultipartParam("Category", "multipart/form-data", categories);
        multipartRequest.addMultipartParam("ComapnyName", "multipart/form-data", companyName);
        multipartRequest.addMultipartParam("AboutCompany", "multipart/form-data", aboutCompany);
        multipartRequest.addMultipartParam("WebLink", "multipart/form-data", webLink);
        multipartRequest.addMultipartParam("Uid", "multipart/form-data", userId);

        // Files are attached by path, and onClick passes the compressed copies, so those files
        // must still exist when the queue sends the request.
        multipartRequest.addFile("CompanyLogo", companyLogoPath);
        multipartRequest.addFile("CampaignImage", campaignImagePath);

        // Queued on the queue made in onCreate; a fresh request object replaces multipartRequest
        // on every call.
        mRequestQueue.add(multipartRequest);
    }
    private void showCampaignImageChooser() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Request code 1 is how onActivityResult later knows the picked image is the campaign
        // image.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }
    private void showCompanyLogoChooser() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Request code 2 marks the logo, the counterpart of code 1 above.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 2);
    }
    /**
     * Formats the shared calendar with Locale.US so the label uses ASCII digits that compareDates
     * can parse back; the picker's zero-based month 2, for example, prints as 03.
     */
    private void updateStartDateLabel() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        Log.d("enqu", sdf.format(calendar.getTime()));
        startDateView.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Same as the start label but writes to the end label; both labels show the shared calendar's
     * current day.
     */
    private void updateEndDateLabel() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        Log.d("enqu", sdf.format(calendar.getTime()));
        endDateView.setText(sdf.format(calendar.getTime()));
    }
    /**
     * Parses both labels and records their order in dateComparison. Since the labels hold only a
     * day, both parse to midnight, so two labels for the same day compare equal and give "3". For
     * parsed dates exactly one of the three checks below holds. If parsing fails, the stack trace
     * is printed and dateComparison keeps its old value.
     */
    public  void compareDates(String startDate, String endDate) {

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

            Date startDateObj = dateFormat.parse(startDate);
            Date endDateObj = dateFormat.parse(endDate);

            System.out.println("Start Date"+dateFormat.format(startDateObj));
            System.out.println("End Date"+dateFormat.format(endDateObj));
            System.out.println();

            // The three checks are separate ifs, not else-ifs, but after and before are strict and
            // equals covers the rest, so only one of them assigns.
            if (startDateObj.after(endDateObj)) {
                dateComparison = "1";
                System.out.println("Start Date is after End Date");
            } if (startDateObj.before(endDateObj)) {
                dateComparison = "2";
                System.out.println("Start Date is before End Date");
            } if (startDateObj.equals(endDateObj)) {
                dateComparison = "3";
                System.out.println("Start Date is equal End Date");
            }
            System.out.println();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("requestCode",""+requestCode);
        // Only a successful chooser result with a URI starts a crop; a cancelled chooser changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {

                selectedImageUri = data.getData();
                // Saved before the cropper starts because its result will come back under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE and not under 1 or 2.
                pendingRequestCode=requestCode;
                // A 3:2 crop with guidelines shown; the cropper's result arrives back in this
                // method.
                CropImage.activity(selectedImageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(3, 2)
                        .start(this);
                Log.d("TAG", "MUR: result worked");

            }
        }
        Log.d("requestCode1",""+requestCode);

        // The crop round does not look at resultCode. Exceptions inside each branch are caught by
        // the catch (Exception) blocks and only printed.
        if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE ){
            Log.d("requestCode2",""+requestCode);
            Log.d("requestCodeFinal",""+pendingRequestCode);

            int request = pendingRequestCode;
            // Campaign image branch, chosen by the code saved when the chooser returned.
            if (request == 1) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                try {
                    Uri imageUri = result.getUri();

                    campaignImageFile = FileUtils.getFile(this, imageUri);
                    campaignImagePath = FileUtils.getPath(this, imageUri);
                    Crashlytics.log(1,"starting path",campaignImagePath);

                    // With no local path the image cannot be compressed, so the method returns
                    // with a message and the previous image fields stay as they were.
                    if(campaignImagePath == null) {
                        campaignImageError.setText("Google Drive Data not supported");
                        Toast.makeText(getApplicationContext(),
                                "drive not supported", Toast.LENGTH_LONG).show();
                        return;
                    }

                    File originalFile = new File(campaignImagePath);
                    File newFile = null;
                    try {
                        // The compressed copy is written to a new file and its path kept for
                        // upload; the uncompressed file is used only to log its old size.
                        newFile = new Compressor(this).compressToFile(originalFile);
                        int size = (int) (newFile.length() / 1024);

                        compressedCampaignImagePath = newFile.getAbsolutePath();
                        Log.d("new file size1",""+size);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Clearing the path and resetting the label to the placeholder makes
                        // validation reject the upload, so a failed compression can't quietly send
                        // an image picked before.
                        compressedCampaignImagePath = null;   // not the earlier image
                        campaignImageView.setText("click here to upload");
                        campaignImageError.setVisibility(View.VISIBLE);
                        campaignImageError.setText("Image could not be compressed");
                        return;
                    }
                    assert newFile != null;

                    // Whole kilobytes by integer division: 2,048,500 bytes gives 2000 and passes
                    // the later limit, while 2,049,024 bytes gives 2001 and is rejected.
                    campaignImageSizeKb = Long.toString(newFile.length()/1024);

                    Log.d("new file size", campaignImageSizeKb);
                    campaignImageSizeKbValue = Integer.parseInt(campaignImageSizeKb);
                    int oldSize = (int) (originalFile.length() / 1024);
                    Log.d("old file size", oldSize+"");

                    // The label shows the compressed path; a non-placeholder label is what the
                    // first image check in onClick treats as an uploaded image.
                    if (compressedCampaignImagePath == null){
                        campaignImageView.setText("click here to upload");
                    }else {
                        campaignImageView.setText(compressedCampaignImagePath);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if (request == 2) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                try {
                    Uri imageUri = result.getUri();

                    companyLogoFile = FileUtils.getFile(this, imageUri);
                    companyLogoPath = FileUtils.getPath(this, imageUri);

                    Crashlytics.log(1,"starting path",companyLogoPath);
                    if(companyLogoPath == null) {
                        companyLogoError.setText("Google Drive Data not supported");
                        Toast.makeText(getApplicationContext(),
                                "drive not supported", Toast.LENGTH_LONG).show();
                        return;
                    }

                    File originalFile = new File(companyLogoPath);
                    File newFile = null;
                    try {
                        newFile = new Compressor(this).compressToFile(originalFile);
                        int size = (int) (newFile.length() / 1024);

                        compressedCompanyLogoPath = newFile.getAbsolutePath();
                        Log.d("new file size1",""+size);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // As for the campaign image, clearing the path and label keeps an older
                        // logo from being sent after this failure.
                        compressedCompanyLogoPath = null;   // not the earlier logo
                        companyLogoView.setText("click here to upload");
                        companyLogoError.setVisibility(View.VISIBLE);
                        companyLogoError.setText("Image could not be compressed");
                        return;
                    }
                    assert newFile != null;

                    // Same kilobyte rounding as for the campaign image; the value is checked
                    // against 2000 in onClick.
                    companyLogoSizeKb = Long.toString(newFile.length()/1024);

                    Log.d("new file size", companyLogoSizeKb);
                    companyLogoSizeKbValue = Integer.parseInt(companyLogoSizeKb);
                    int oldSize = (int) (originalFile.length() / 1024);
                    Log.d("old file size", oldSize+"");

                    if (compressedCompanyLogoPath == null){
                        companyLogoView.setText("click here to upload");
                    }else {
                        companyLogoView.setText(compressedCompanyLogoPath);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }} }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.startdate) {
            // The dialog opens on the shared calendar's date, which is the last date picked in
            // either dialog, or today if none was picked yet.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, startDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // Setting the minimum to one second before now leaves today selectable and greys out
            // earlier days.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        }else if (view.getId() == R.id.endDate) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, endDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        } else if (view.getId() == R.id.campaignImage) {
            showCampaignImageChooser();

        } else if (view.getId() == R.id.companyLogo) {
            showCompanyLogoChooser();

        }else if(view.getId() == R.id.btn_next)
        {
            // Each field is checked only after all earlier ones pass. The first failure shows its
            // own error and stops, and each passing check hides its own error, while error labels
            // of fields further down keep what they showed after the last click.
            Log.d("btnNext","called");
            title = titleInput.getText().toString();
            if (title == null || title.isEmpty()) {
                titleError.setVisibility(View.VISIBLE);
                titleError.setText("Title can not be empty");
            }else {
                titleError.setVisibility(View.INVISIBLE);
                titleError.setText("");
                description = descriptionInput.getText().toString();
                if (description == null || description.isEmpty()) {
                    descriptionError.setVisibility(View.VISIBLE);
                    descriptionError.setText("Descreption can not be empty");
                }else {
                    descriptionError.setVisibility(View.INVISIBLE);
                    descriptionError.setText("");
                    startDate = startDateView.getText().toString();
                    Log.d("startdate","called");
                    // These placeholder literals must match the initial label texts exactly, or an
                    // unset date would pass as a value and then fail to parse in compareDates.
                    if (startDate.equals("Click Here To Set Start Date")) {
                        startDateError.setVisibility(View.VISIBLE);
                        startDateError.setText("Start Date can not be empty");
                    }else {
                        startDateError.setVisibility(View.INVISIBLE);
                        startDateError.setText("");
                        endDate = endDateView.getText().toString();
                        if (endDate.equals("Click Here To Set End Date")) {
                            endDateError.setVisibility(View.VISIBLE);
                            endDateError.setText("End Date can not be empty");
                        }else {
                            endDateError.setVisibility(View.INVISIBLE);
                            endDateError.setText("");
                            Log.d("sss", startDate+"  "+endDate);
                            Log.d("sss", (startDate.equals("Click Here To Set Start Date") ||
                                    endDate.equals("Click Here To Set End Date"))+"");
                            // "1" (end before start) and "3" (same day) show an error and return,
                            // so the end date must be at least one day after the start; only "2"
                            // falls through to the checks below.
                            compareDates(startDate, endDate);
                            switch (dateComparison) {
                                case "1":
                                    endDateError.setVisibility(View.VISIBLE);
                                    endDateError.setText("You can't choose end date is before start date");
                                    return;
                                case "2":
                                    endDateError.setVisibility(View.INVISIBLE);
                                    endDateError.setText("");
                                    break;
                                case "3":
                                    endDateError.setVisibility(View.VISIBLE);
                                    endDateError.setText("You can't choose end date is equal to start date");
                                    return;
                            }
                            categories = categoriesView.getText().toString();
                            Log.d("categories",categories+" ");
                            // The categories dialog's OK handler puts this placeholder back when
                            // no category is ticked, so clearing every tick makes this check fail
                            // again.
                            if (categories.equals("Click Here To Set Categories")) {
                                categoriesError.setVisibility(View.VISIBLE);
                                categoriesError.setText("categories can not be empty");
                            }else {
                                categoriesError.setVisibility(View.INVISIBLE);
                                categoriesError.setText("");
                                requiredInfluencers = requiredInfluencersInput.getText().toString();

                                // Only emptiness is checked here; the text is sent as typed.
                                if (requiredInfluencers == null || requiredInfluencers.isEmpty()) {
                                    influencersError.setVisibility(View.VISIBLE);
                                    influencersError.setText("Number Of Influencer can not be empty");
                                }else {
                                    influencersError.setVisibility(View.INVISIBLE);
                                    influencersError.setText("");
                                    companyName = companyNameInput.getText().toString();

                                    if (companyName == null || companyName.isEmpty()) {
                                        companyNameError.setVisibility(View.VISIBLE);
                                        companyNameError.setText("Company Name can not be empty");
                                    }else {
                                        companyNameError.setVisibility(View.INVISIBLE);
                                        companyNameError.setText("");
                                        aboutCompany = aboutCompanyInput.getText().toString();

                                        if (aboutCompany == null || aboutCompany.isEmpty()) {
                                            aboutCompanyError.setVisibility(View.VISIBLE);
                                            aboutCompanyError.setText("About company can not be empty");
                                        }else {
                                            aboutCompanyError.setVisibility(View.INVISIBLE);
                                            aboutCompanyError.setText("");
                                            webLink = webLinkInput.getText().toString();

                                            if (webLink == null || webLink.isEmpty()) {
                                                webLinkError.setVisibility(View.VISIBLE);
                                                webLinkError.setText("Web link can not be empty");
                                            }else {
                                                webLinkError.setVisibility(View.INVISIBLE);
                                                webLinkError.setText("");
                                                campaignImageLabel = campaignImageView.getText().toString();
                                                Log.d("camp", campaignImageLabel);

                                                // The image checks come in two steps: the label
                                                // shows whether a crop finished, and the compressed
                                                // path shows whether compression gave a file that
                                                // can be uploaded.
                                                if (campaignImageLabel.equals("click here to upload")) {
                                                    campaignImageError.setVisibility(View.VISIBLE);
                                                    campaignImageError.setText("Please upload campaign Image");
                                                }else {
                                                    campaignImageError.setVisibility(View.INVISIBLE);
                                                    campaignImageError.setText("");
                                                    companyLogoLabel = companyLogoView.getText().toString();

                                                    if (companyLogoLabel.equals("click here to upload")) {
                                                        companyLogoError.setVisibility(View.VISIBLE);
                                                        companyLogoError.setText("Please upload company logo");
                                                    }else {
                                                        companyLogoError.setVisibility(View.INVISIBLE);
                                                        companyLogoError.setText("");

                                                        if (compressedCampaignImagePath == null || compressedCampaignImagePath.isEmpty()) {
                                                            campaignImageError.setVisibility(View.VISIBLE);
                                                            campaignImageError.setText("Please upload campaign Image");
                                                        }else {
                                                            campaignImageError.setVisibility(View.INVISIBLE);
                                                            campaignImageError.setText("");

                                                            if (compressedCompanyLogoPath == null || compressedCompanyLogoPath.isEmpty()) {
                                                                companyLogoError.setVisibility(View.VISIBLE);
                                                                companyLogoError.setText("Please upload company Logo");
                                                            }else {
                                                                companyLogoError.setVisibility(View.INVISIBLE);
                                                                companyLogoError.setText("");

                                                                Log.d("filesizecampaign", campaignImageSizeKbValue+" ");

                                                                // The limit is on the compressed size in kilobytes;
                                                                // 2000 passes and 2001 is rejected, as traced in
                                                                // onActivityResult.
                                                                if (campaignImageSizeKbValue > 2000){
                                                                    campaignImageError.setVisibility(View.VISIBLE);
                                                                    campaignImageError.setText("Upload campaign Image file less than 2 Mb");
                                                                }else {
                                                                    campaignImageError.setVisibility(View.INVISIBLE);
                                                                    campaignImageError.setText("");

                                                                    Log.d("filesizecompany", companyLogoSizeKbValue+" ");

                                                                    if (companyLogoSizeKbValue > 2000){
                                                                        companyLogoError.setVisibility(View.VISIBLE);
                                                                        companyLogoError.setText("Upload company logo file less than 2 Mb");
                                                                    }else {
                                                                        companyLogoError.setVisibility(View.INVISIBLE);
                                                                        companyLogoError.setText("");

                                                                        Log.d("brandCampaigndetails", title +" "+
                                                                                description +" "+
                                                                                startDate +" "+
                                                                                endDate +" "+
                                                                                categories +" "+
                                                                                requiredInfluencers +" "+
                                                                                companyName +" "+
                                                                                aboutCompany +" "+
                                                                                webLink +" "+
                                                                                compressedCampaignImagePath +" "+
                                                                                compressedCompanyLogoPath);

                                                                        // The spinner is hidden again by both the success
                                                                        // and error listeners in imageUpload.
                                                                        progressBar.setVisibility(View.VISIBLE);

                                                                        // Sends the compressed copies, not the cropped
                                                                        // originals, along with the user id read in
                                                                        // onCreate.
                                                                        imageUpload(userId, title, description, startDate, endDate,
                                                                                categories, requiredInfluencers, companyName, aboutCompany,
                                                                                webLink, compressedCampaignImagePath, compressedCompanyLogoPath);
                                                                    }}}}}}}}}}}}}}}}}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature has to be requested before setContentView, which is why this
        // line comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_brand_campaign);

        contextRef = new WeakReference<>(this);
        // The weak reference is dereferenced right away while the activity is alive, so get()
        // returns this activity for both the queue and the preferences lookup.
        mRequestQueue = Volley.newRequestQueue(contextRef.get());

        // The user id is read once here and reused for every upload while this activity exists.
        userId = SharedPrefManager.getInstance(contextRef.get()).getUserID();

        calendar = Calendar.getInstance();
        titleInput = findViewById(R.id.title);
        //Set view component
        headerTitle = findViewById(R.id.tvTitleHeader);
        headerTitle.setText("Upload Campaign");
        headerTitle.setVisibility(View.VISIBLE);

        backButton = findViewById(R.id.ivBackButton);
        descriptionInput = findViewById(R.id.description);
        startDateView = findViewById(R.id.startdate);
        endDateView = findViewById(R.id.endDate);
        requiredInfluencersInput = findViewById(R.id.requiredInfluencer);
        companyNameInput = findViewById(R.id.companyName);
        aboutCompanyInput = findViewById(R.id.aboutCompany);
        webLinkInput = findViewById(R.id.webLink);
        campaignImageView = findViewById(R.id.campaignImage);
        companyLogoView = findViewById(R.id.companyLogo);
        categoriesView = findViewById(R.id.categories);
        // Each error label pairs with the field above it, and onClick shows or hides them in the
        // order of the validation chain.
        titleError = findViewById(R.id.error);
        descriptionError = findViewById(R.id.error1);
        startDateError = findViewById(R.id.error2);
        endDateError = findViewById(R.id.error3);
        categoriesError = findViewById(R.id.error9);
        influencersError = findViewById(R.id.error10);
        companyNameError = findViewById(R.id.error11);
        aboutCompanyError = findViewById(R.id.error12);
        webLinkError = findViewById(R.id.error13);
        campaignImageError = findViewById(R.id.error14);
        companyLogoError = findViewById(R.id.error15);

        progressBar = findViewById(R.id.homeprogress);
        apiError = findViewById(R.id.apierror);

        nextButton = findViewById(R.id.btn_next);

        categoryItems = getResources().getStringArray(R.array.category_item);
        // A fresh all-false array of the same length as the items, as the multi-choice dialog
        // needs.
        checkedCategories = new boolean[categoryItems.length];

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        categoriesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each click, but it reuses checkedCategories and
                // selectedCategoryIndices, so earlier ticks carry over between openings.
                AlertDialog.Builder dialog = new AlertDialog.Builder(BrandCampaignActivity.this);

                dialog.setMultiChoiceItems(categoryItems, checkedCategories, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        // Removal wraps the index with Integer.valueOf so that ArrayList.remove
                        // drops that value instead of removing the element at that position.
                        if (isChecked) {
                            // If the user checked the item, add it to the selected items

                            selectedCategoryIndices.add(which);
                        } else {
                            // Else, if the item is already in the array, remove it

                            selectedCategoryIndices.remove(Integer.valueOf(which));
                        }
                    }
                });

                // With no cancel and only an OK button, the dialog closes only through OK, so the
                // label is rebuilt after every round of ticking.
                dialog.setCancelable(false);

                // Set the positive/yes button click listener
                dialog.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Joins the picked items with ", " and no trailing comma: ticking item 3
                        // and then item 0 gives "items[3], items[0]", and an empty selection
                        // brings back the placeholder.
                        String selectedCategoriesText = "";
                        for (int j = 0; j < selectedCategoryIndices.size(); j++) {
                            selectedCategoriesText = selectedCategoriesText + categoryItems[selectedCategoryIndices.get(j)];
                            if (j != selectedCategoryIndices.size() - 1) {
                                selectedCategoriesText = selectedCategoriesText + ", ";
                            }
                        }
                        categoriesView.setText(selectedCategoriesText.isEmpty() ? "Click Here To Set Categories" : selectedCategoriesText);
                    }
                });
                dialog.create().show();
            }
        });
        // This activity handles five views through onClick; the other two have their own listeners
        // above.
        nextButton.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        campaignImageView.setOnClickListener(this);
        companyLogoView.setOnClickListener(this);
        // Both listeners write the picked day into the shared calendar and then format it into
        // their own label.
        startDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateStartDateLabel();
            }
        };
        endDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEndDateLabel();
            }
        };
    }
}
