/*
 * Lets a signed-in influencer edit their profile. The form is filled from values passed in the
 * launching intent, and categories are picked in a multi-choice dialog. The edited fields are sent
 * as a JSON body to the profile update endpoint. Tapping the picture checks for storage read
 * permission, opens an image picker, compresses the chosen file, posts it as a multipart upload
 * and redraws the picture from the returned path. One progress dialog covers each network step,
 * and both requests share one Volley queue and the user id read from shared preferences.
 */
package com.priderio.influencersadda.updateProfile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.file_path.FileUtils;
import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.other.CircleTransform;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfile extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;
    TextView headerTitle;
    TextView firstNameError, lastNameError, phoneError, cityError, categoriesError, aboutError;
    EditText firstNameInput, lastNameInput, phoneInput, cityInput, aboutInput;

    Button nextButton;
    /**
     * Size of the compressed image in whole kilobytes (bytes divided by 1024, truncated), compared
     * against the 3000 limit in onActivityResult.
     */
    int fileSizeKb;
    ImageView profileImage;
    String firstName, lastName, imageUrl, email, city, categories, about, completedCampaign, receivedPayment, influencerStatus, phoneNumber, userId;

    TextView categoriesView, completedCampaignView, statusView, paymentView;

    /**
     * Indexes into categoryItems in the order they were checked. This list, not categoryChecked,
     * builds the comma-separated text that is shown and later sent as "Category".
     */
    ArrayList<Integer> selectedIndices = new ArrayList<>();
    private ProgressDialog waitDialog;
    /**
     * selectedText is rebuilt from selectedIndices each time the dialog's OK button is pressed.
     * categoryChecked has one flag per entry of categoryItems and is handed to the dialog as its
     * checked state.
     */
    String categoryItems[], selectedText = "";
    boolean categoryChecked[];
    /**
     * Every context lookup in this class goes through this reference. The activity sets it to
     * itself, so get() returns this activity while it is alive.
     */
    private WeakReference<Context> cReference;
    /**
     * Request code passed to startActivityForResult; onActivityResult only handles a result that
     * carries this code.
     */
    private int PICK_IMAGE_REQUEST = 1;
    Uri imageUri;
    String filePath, compressedPath,fileSizeText;
    RelativeLayout relativeLayout;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage permission
     * reply.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Marker read from shared preferences. Non-null means a grant was recorded earlier, so the
     * picker opens without asking again.
     */
    String storagePermission;
    /**
     * Set on the first OK in the category dialog. After that, reopening the dialog skips reparsing
     * the saved categories, so selectedIndices is not filled with the same indexes a second time.
     */
    boolean selectionConfirmed = false;
    /**
     * One queue, created in onCreate and stopped in onDestroy, carries both the image upload and
     * the profile update.
     */
    private RequestQueue mRequestQueue;
    private SimpleMultiPartRequest multipartRequest;

    String[] selectedCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        cReference = new WeakReference<Context>(UpdateProfile.this);
        mRequestQueue = Volley.newRequestQueue(cReference.get());
        // Read once and sent as "Id" in both the multipart upload and the JSON update.
        userId = SharedPrefManager.getInstance(cReference.get()).getUserID();

        backButton = findViewById(R.id.ivBackButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The switch in the category listener writes indexes 0 to 12, so this array must hold at
        // least 13 entries in that order. Its length also sizes categoryChecked.
        categoryItems = getResources().getStringArray(R.array.category_item);
        headerTitle = findViewById(R.id.tvTitleHeader);
        headerTitle.setText("Update Profile");
        headerTitle.setVisibility(View.VISIBLE);
        categoryChecked = new boolean[categoryItems.length];
        // Each value is read once from the launching intent under these exact keys, and init
        // copies them into the views. The form then shows them until the user edits.
        firstName = getIntent().getExtras().getString("firstName");
        lastName = getIntent().getExtras().getString("lastName");
        imageUrl = getIntent().getExtras().getString("image");
        email = getIntent().getExtras().getString("email");
        city = getIntent().getExtras().getString("city");
        categories = getIntent().getExtras().getString("categories");
        about = getIntent().getExtras().getString("about");
        completedCampaign = getIntent().getExtras().getString("completeCampaign");
        receivedPayment = getIntent().getExtras().getString("receviedPayment");
        influencerStatus = getIntent().getExtras().getString("status");
        phoneNumber = getIntent().getExtras().getString("phoneNumber");
        Log.d("firstNmae", firstNameInput + "this");
        Log.d("lastnmae", lastName + "this");
        Log.d("user_image", imageUrl + "this");
        Log.d("email", email + "this");
        Log.d("City", city + "this");
        Log.d("categories1", categories + "this");
        Log.d("aboutme", about + "this");
        Log.d("complete_Campaign", completedCampaign + "this");
        Log.d("recevied_Payment", receivedPayment + "this");
        Log.d("influencer_Status", influencerStatus + "this");
        Log.d("phone_Number", phoneNumber + "this");


        // This single dialog is reused for both uploading the picture and updating the profile.
        // Tapping outside it does not close it, so only the code's dismiss calls remove it.
        waitDialog = new ProgressDialog(UpdateProfile.this);
        waitDialog.setCanceledOnTouchOutside(false);
        // init must run after the extras are read, because it copies them into the views. It must
        // also run before the listeners below, which use profileImage and categoriesView.
        init();

        profileImage.setOnClickListener(this);
        // Shows the current picture from its URL as a circle, with a placeholder until it loads,
        // and caches it on disk.
        Glide.with(cReference.get())
                .load(imageUrl)
                .crossFade(5000)
                .placeholder(R.drawable.no_image1)
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(cReference.get()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profileImage);

        categoriesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UpdateProfile.this);
                Log.d("helo", "" + categoryChecked.length);
                // Splits on commas exactly. For example "Beauty,Food" gives ["Beauty", "Food"],
                // which checks indexes 0 and 4. A name with surrounding spaces or different letter
                // case matches no case below and is ignored.
                selectedCategories=categories.split(",");
                // Reparsing happens only before the first confirmation. Afterwards the dialog
                // reuses the checked flags and indexes left by the previous round.
                if (selectionConfirmed) {
                    Log.d("nothing","happen");

                }else{
                    // Each recognised name both ticks its checkbox and appends its index, so the
                    // preselected items are already in the joined text if the user presses OK
                    // without changes.
                    for (int j=0; j<selectedCategories.length; j++){
                        switch (selectedCategories[j]) {
                        case "Beauty":
                            categoryChecked[0] = true;
                            selectedIndices.add(0);
                            break;

                        case "Entertainment":
                            categoryChecked[1] = true;
                            selectedIndices.add(1);
                            break;

                        case "Interior":
                            categoryChecked[2] = true;
                            selectedIndices.add(2);
                            break;

                        case "Sports":
                            categoryChecked[3] = true;
                            selectedIndices.add(3);
                            break;

                        case "Food":
                            categoryChecked[4] = true;
                            selectedIndices.add(4);
                            break;

                        case "Family":
                            categoryChecked[5] = true;
                            selectedIndices.add(5);
                            break;

                        case "Baby":
                            categoryChecked[6] = true;
                            selectedIndices.add(6);
                            break;

                        case "Fashion":
                            categoryChecked[7] = true;
                            selectedIndices.add(7);
                            break;

                        case "LifeStyle":
                            categoryChecked[8] = true;
                            selectedIndices.add(8);
                            break;

                        case "Travel":
                            categoryChecked[9] = true;
                            selectedIndices.add(9);
                            break;

                        case "Luxury":
                            categoryChecked[10] = true;
                            selectedIndices.add(10);
                            break;

                        case "Health":
                            categoryChecked[11] = true;
                            selectedIndices.add(11);
                            break;

                        case "Others":
                            categoryChecked[12] = true;
                            selectedIndices.add(12);
                            break;
                    }

                    }
                }

                // The dialog receives the categoryChecked array as its starting state. This
                // listener mirrors every toggle into selectedIndices, so the two stay in step.
                alertDialogBuilder.setMultiChoiceItems(categoryItems, categoryChecked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position, boolean checked) {
                        Log.d("helo1", "" + categoryChecked.length);
                        if (checked) {
                            //If user selected a item then add it to selected items
                            selectedIndices.add(position);
                        } else {
                            // Integer.valueOf makes this remove by value, taking out the entry
                            // equal to position. The int overload would instead remove whatever
                            // sits at that list position.
                            selectedIndices.remove(Integer.valueOf(position));
                            selectedText = "";
                        }
                    }
                });

                // The dialog cannot be cancelled and offers only OK. Every opening therefore ends
                // in the handler below, which sets selectionConfirmed.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        Log.d("tagggg", "" + selectedIndices.size());
                        selectionConfirmed = true;
                        selectedText = "";
                        // Joins in click order with commas between items and none at the end. For
                        // example, checking item 4 and then item 0 gives the text of item 4, a
                        // comma, then the text of item 0. An empty list gives an empty string,
                        // which onClick rejects.
                        for (int i = 0; i < selectedIndices.size(); i++) {
                            selectedText += categoryItems[selectedIndices.get(i)];
                            if (i != selectedIndices.size() - 1) {
                                selectedText += ",";
                            }

                        }

                        Log.d("helo2", "" + categoryChecked.length);
                        // This text view is what onClick reads as the categories value, so the
                        // dialog's result reaches the request only through it.
                        categoriesView.setText(selectedText);
                    }
                });

                alertDialogBuilder.create().show();

            }

        });
        // Runs once in onCreate before any dialog has opened, so it logs the initial empty
        // selection.
        Log.d("category", selectedText);
    }

    /**
     * Binds the views, makes this activity the handler for the next button, and copies the intent
     * values into the form. Payment is shown after the rupee sign.
     */
    public void init() {
        firstNameError = findViewById(R.id.error);
        lastNameError = findViewById(R.id.error1);
        phoneError = findViewById(R.id.error2);
        cityError = findViewById(R.id.error3);
        categoriesError = findViewById(R.id.error9);
        aboutError = findViewById(R.id.error10);

        firstNameInput = findViewById(R.id.firstName);
        lastNameInput = findViewById(R.id.lastName);
        phoneInput = findViewById(R.id.phoneNumber);
        cityInput = findViewById(R.id.city);
        categoriesView = findViewById(R.id.categories);
        aboutInput = findViewById(R.id.about);
        completedCampaignView = findViewById(R.id.completed_campaign);
        statusView = findViewById(R.id.infulencer_status);
        paymentView = findViewById(R.id.total_payment);
        profileImage = findViewById(R.id.paymentIcon1);
        relativeLayout = findViewById(R.id.relative);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(UpdateProfile.this);

        firstNameInput.setText(firstName);
        lastNameInput.setText(lastName);

        phoneInput.setText(phoneNumber);
        cityInput.setText(city);
        categoriesView.setText(categories);
        aboutInput.setText(about);
        completedCampaignView.setText(completedCampaign);
        statusView.setText(influencerStatus);
        paymentView.setText("\u20b9 " + receivedPayment);
    }

    /**
     * Handles two views by id: the profile picture, which starts image selection, and the next
     * button, which validates the form and updates the profile.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paymentIcon1) {
            Log.d("click", "hua");
            // A stored marker skips the runtime permission path and opens the picker directly.
            // Without it, requestStoragePermission decides whether to ask.
            storagePermission = SharedPrefManager.getInstance(cReference.get()).getUserStoragePermission();
            if (storagePermission == null) {
                requestStoragePermission();
            } else {
                showFileChooser();
            }
        }

        if (v.getId() == R.id.btn_next) {
            Log.d("click", "hua");
            // Copies the current view contents into the fields, because profileUpdate builds its
            // body from these fields rather than from the views.
            firstName = firstNameInput.getText().toString();
            lastName = lastNameInput.getText().toString();
            phoneNumber = phoneInput.getText().toString();
            city = cityInput.getText().toString();
            categories = categoriesView.getText().toString();
            about = aboutInput.getText().toString();
            // Checks first name, last name, phone, city, categories and about in that order,
            // stopping at the first failure. Only that field's error is shown, and each passing
            // field's error is hidden.
            if (firstName != null && !firstName.isEmpty()) {
                firstNameError.setVisibility(View.INVISIBLE);
                firstNameError.setText("");
                if (lastName != null && !lastName.isEmpty()) {
                    lastNameError.setVisibility(View.INVISIBLE);
                    lastNameError.setText("");
                    if (phoneNumber != null && !phoneNumber.isEmpty()) {
                        phoneError.setVisibility(View.INVISIBLE);
                        phoneError.setText("");
                        // The phone must be exactly 13 characters long. A 12- or 14-character
                        // entry shows "not valid" and stops here.
                        if (phoneNumber.length() != 13) {
                            phoneError.setVisibility(View.VISIBLE);
                            phoneError.setText("Phone Number not valid");
                        } else {
                            phoneError.setVisibility(View.INVISIBLE);
                            phoneError.setText("");
                            if (city != null && !city.isEmpty()) {
                                cityError.setVisibility(View.INVISIBLE);
                                cityError.setText("");
                                if (categories != null && !categories.isEmpty()) {
                                    categoriesError.setVisibility(View.INVISIBLE);
                                    categoriesError.setText("");
                                    if (about != null && !about.isEmpty()) {
                                        aboutError.setVisibility(View.INVISIBLE);
                                        aboutError.setText("");
                                        // The progress dialog is shown before the request is
                                        // queued. The response and error listeners in
                                        // profileUpdate dismiss it.
                                        if (haveNetwork()) {
                                            waitDialog.setMessage("Update Profile");
                                            waitDialog.show();
                                            profileUpdate();
                                        } else if (!haveNetwork()) {
                                            Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
                                        }
                                    } else {
                                        aboutError.setVisibility(View.VISIBLE);
                                        aboutError.setText("About cannot be empty");
                                    }
                                } else {
                                    categoriesError.setVisibility(View.VISIBLE);
                                    categoriesError.setText("Select Atleast one category");
                                }
                            } else {
                                cityError.setVisibility(View.VISIBLE);
                                cityError.setText("City cannot be empty");
                            }
                        }
                    } else {
                        phoneError.setVisibility(View.VISIBLE);
                        phoneError.setText("Phone Number cannot be empty");
                    }
                } else {
                    lastNameError.setVisibility(View.VISIBLE);
                    lastNameError.setText("Last Name cannot be empty");
                }
            } else {
                firstNameError.setVisibility(View.VISIBLE);
                firstNameError.setText("First Name cannot be empty");
            }
        }
    }

    /**
     * If read access is already granted, the picker opens at once. Otherwise the system is asked,
     * and the answer arrives in onRequestPermissionsResult. The rationale branch only logs and
     * still falls through to the request.
     */
    private void requestStoragePermission() {


        if (ContextCompat.checkSelfPermission(UpdateProfile.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.d("first block", "called");
            showFileChooser();
        } else {

            if (ActivityCompat.shouldShowRequestPermissionRationale(UpdateProfile.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Log.d("first block", "called");
                //If the user has denied the permission previously your code will come to this block
            }
            //And finally ask for the permission
            Log.d("thired block", "called");
            ActivityCompat.requestPermissions(UpdateProfile.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }


    }

    /**
     * On a grant, a marker is saved so later taps skip the check, but the picker is not opened
     * here; the user has to tap the picture again. An empty result array counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            Log.d("fourth block", "called");
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("five block", "called");
                SharedPrefManager.getInstance(cReference.get()).userStoragePermission("storage_permission");

                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                Log.d("six block", "called");
                //permission is denied
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks for any image type through a chooser. The progress dialog is shown before launching, so
     * it stays up while the picker is open, until onActivityResult or the upload listeners dismiss
     * it.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        waitDialog.setMessage("Upload Picture");
        waitDialog.show();
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for this request code, with OK status and a content URI, goes on. A
        // cancelled pick or any other result just dismisses the progress dialog.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Log.d("caled", "if");
            imageUri = data.getData();
            try {
                // FileUtils turns the content URI into a file path. A null path is treated as an
                // unsupported source, and the flow stops with a message.
                filePath = FileUtils.getPath(UpdateProfile.this, imageUri);
                Crashlytics.log(1, "starting path", filePath);
                if (filePath == null) {
                    waitDialog.dismiss();
                    firstNameError.setText("Google Drive Data not supported");
                    Toast.makeText(getApplicationContext(), "drive not supported", Toast.LENGTH_LONG).show();
                } else {
                    File file = new File(filePath);

                    File compressedImage = null;
                    try {
                        // Compressor writes a compressed copy, and its path is what gets uploaded;
                        // the original file is only read. If compression fails, the method returns
                        // early.
                        compressedImage = new Compressor(this).compressToFile(file);

                        int file_size = Integer.parseInt(String.valueOf(compressedImage.length()/1024));

                        compressedPath = compressedImage.getAbsolutePath();
                        Log.d("new file size1", "" + file_size);
                    } catch (IOException e) {
                        e.printStackTrace();
                        waitDialog.dismiss();
                        firstNameError.setVisibility(View.VISIBLE);
                        firstNameError.setText("Image could not be compressed");
                        return;
                    }
                    // compressedImage is non-null here, because the catch block above returns when
                    // compression fails.
                    assert compressedImage != null;
                    fileSizeText = Long.toString(compressedImage.length() / 1024);
                    Log.d("new file size", fileSizeText);
                    fileSizeKb = Integer.parseInt(fileSizeText);
                    long file_size = file.length()/1024;
                    Log.d("old file size", "" + Integer.parseInt(String.valueOf(file_size)));
                    if (haveNetwork()) {
                        // The limit applies to the compressed copy. For example, 3,100,000 bytes /
                        // 1024 = 3027 KB is rejected, while anything up to 3,073,023 bytes
                        // truncates to 3000 and passes, because the test is strictly greater than.
                        if (fileSizeKb > 3000) {
                            waitDialog.dismiss();
                            firstNameError.setVisibility(View.VISIBLE);
                            firstNameError.setText("Upload File less than 3 Mb");
                        } else {
                            // The upload starts only when compression produced a path. imageUpload
                            // then owns the progress dialog until its listeners dismiss it.
                            if (compressedPath != null && !compressedPath.isEmpty()) {
                                firstNameError.setVisibility(View.INVISIBLE);
                                imageUpload(compressedPath);
                            } else {
                                waitDialog.dismiss();
                                firstNameError.setVisibility(View.VISIBLE);
                                firstNameError.setText("Google Drive Data not supported");
                            }
                        }
                    } else if (!haveNetwork()) {
                        waitDialog.dismiss();
                        Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            waitDialog.dismiss();
        }
    }


    /**
     * Returns true when any network reported with type name WIFI or MOBILE is connected. Networks
     * with other type names are not counted.
     */
    private boolean haveNetwork() {
        boolean have_wifi = false;
        boolean have_mobile = false;
        ConnectivityManager connectivity =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();
        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI")) {
                if (info.isConnected()) {
                    have_wifi = true;
                }
            }
            if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (info.isConnected()) {
                    have_mobile = true;
                }
            }
        }
        return have_mobile || have_wifi;
    }

    /**
     * Posts the compressed file as the "Image" part and the user id as the "Id" field. The reply
     * is JSON with ReturnCode and ReturnMessage.
     */
    private void imageUpload(String compressedPath) {
        multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, "https://203.0.113.10/api/profile/image", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("Response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status_code = jsonObject.getInt("ReturnCode");

                    String message = jsonObject.getString("ReturnMessage");

                    // On code 1, ReturnMessage holds a path that is appended to the server base to
                    // form the new picture URL, which Glide then loads. Any other code shows the
                    // message under the first-name field.
                    if (status_code == 1) {
                        String uploadedImageUrl = "https://203.0.113.10/" + message;
                        Glide.with(cReference.get())
                                .load(uploadedImageUrl)
                                .crossFade(2000)
                                .placeholder(R.drawable.no_image1)
                                .thumbnail(0.5f)
                                .bitmapTransform(new CircleTransform(cReference.get()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(profileImage);
                        waitDialog.dismiss();


                    } else {
                        waitDialog.dismiss();
                        firstNameError.setVisibility(View.VISIBLE);
                        firstNameError.setText(message);
                        Log.d("response", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport or server error dismisses the dialog and shows Volley's message as a
                // toast.
                waitDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
        multipartRequest.addFile("Image", compressedPath);
        multipartRequest.addMultipartParam("Id", "multipart/form-data", userId);

        mRequestQueue.add(multipartRequest);
    }

    /**
     * Sends Id, FirstName, LastName, About, PhoneNumber, City and Category from the fields onClick
     * has just refreshed. The reply uses the same ReturnCode and ReturnMessage shape as the image
     * upload.
     */
    private void profileUpdate() {
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("Id", userId);
            jsonObject.put("FirstName", firstName);
            jsonObject.put("LastName", lastName);
            jsonObject.put("About", about);
            jsonObject.put("PhoneNumber", phoneNumber);
            jsonObject.put("City", city);
            jsonObject.put("Category", categories);
            Log.d("fn", firstName);
            Log.d("ln", lastName);
            Log.d("aboutme", about);
            Log.d("phone_Number", phoneNumber);
            Log.d("City", city);
            Log.d("categories1", categories);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest object_request = new JsonObjectRequest("https://203.0.113.10/api/profile/update", jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    Log.d("rse", "" + response);
                    int status_code = response.getInt("ReturnCode");

                    String message = response.getString("ReturnMessage");
                    // Code 1 means the update was accepted and the user is sent home. Any other
                    // code keeps the user on this form and shows the server's message as a toast.
                    if (status_code == 1) {
                        waitDialog.dismiss();
                        Log.d("profile status", message);

                        Intent intent = new Intent(UpdateProfile.this, HomeActivity.class);
                        // CLEAR_TOP makes the system remove this screen and any others above
                        // HomeActivity if an instance of it is already in the task. A "TAG" extra
                        // is passed along with the intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("TAG", "movies");
                        startActivity(intent);
                        UpdateProfile.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } else {
                        waitDialog.dismiss();
                        Log.d("response", message);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // A reply without the expected keys still dismisses the dialog, so the form
                    // stays usable.
                    waitDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only dismiss the dialog and log the message; the user sees no toast for a
                // failed update.
                waitDialog.dismiss();
                VolleyLog.e("Error: ", error.getMessage());
            }


        });
        mRequestQueue.add(object_request);
    }

    @Override
    protected void onDestroy() {
        // The queue was created for this activity alone in onCreate, so stopping it here affects
        // no other screen.
        mRequestQueue.stop();   // no reply reaches this screen after it is gone
        super.onDestroy();
    }
}
