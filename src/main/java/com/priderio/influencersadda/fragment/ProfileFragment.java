/*
 * Shows the signed-in user's profile. On each resume it empties the category grid. If a Wi-Fi or
 * mobile connection is up, it sends the stored user id to the profile endpoint and fills the text
 * views, a circular photo and a three-column category grid from the reply. onCreateView binds
 * every view, the adapter and the request queue, and onResume and the reply handlers depend on
 * them. Fields filled from the reply are shared state: the menu handler copies them into the
 * edit-profile intent once profileLoaded is set, and the click handler routes the viral sena tile
 * by the state string derived from the reply.
 */
package com.priderio.influencersadda.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.adapter.ProfileCategoriesAdapter;
import com.priderio.influencersadda.model.ProfileCategories;
import com.priderio.influencersadda.other.CircleTransform;
import com.priderio.influencersadda.past_reports.ReportsActivity;
import com.priderio.influencersadda.payment.PaymentDashActivity;
import com.priderio.influencersadda.updateProfile.UpdateProfile;
import com.priderio.influencersadda.viral_sena.ViralSenaApproved;
import com.priderio.influencersadda.viral_sena.ViralSenaDetails;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered in onCreateView as the click listener for the past-reports, viral sena and
 * campaign-info tiles, and onClick picks the action by view id.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener{



    String userId;
    String firstName;
    /**
     * One of "join", "request", "joined" or "declined", mapped from vStatus codes -1, 0, 1 and 2.
     * It stays null before a successful load, and then a viral sena tap does nothing.
     */
    String viralSenaState;
    String lastName;

    String categoryName;

    TextView aboutMeText;

    TextView errorText;
    TextView viralSenaTitle;
    RelativeLayout pastReportsLayout;

    RelativeLayout campaignUserInfoLayout;

    LinearLayout viralSenaLayout;
    /**
     * Raw vStatus string from the last profile entry in the reply. It is compared as text, so "1"
     * matches but "01" maps to no state.
     */
    String viralSenaStatusCode;
    String email;
    String about;
    String phoneNumber;
    String imageUrl;
    String city;
    String completedCampaigns;
    String imagePath;
    String balance;
    /**
     * Comma-joined category names built in reply order, for example "Art,Food". It is passed whole
     * to the edit screen.
     */
    String categories;
    String repoStatus;
    ProgressBar progressBar;
    String fullName;
    /**
     * Weak reference to the host activity, taken in onCreateView. It supplies the context for
     * preferences, Volley, Glide and the adapter.
     */
    private WeakReference<Context> cReference;

    TextView completedCampaignsView;
    TextView totalPaymentView;
    TextView infulencerStatusView;
    TextView nameView;
    TextView placeView;
    ImageView profileImage;
    TextView phoneNumberView;


    private ProfileCategoriesAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * Same list instance the adapter holds, so items added here appear after notifyDataSetChanged.
     * onResume clears it before each reload so categories are not listed twice.
     */
    private ArrayList<ProfileCategories> modelList = new ArrayList<>();
    private RequestQueue requestQueue;
    private RelativeLayout relativeLayout;
    /**
     * Set true only after a code-1 reply has been applied to every view. It is never reset, so
     * later failed reloads still allow editing with the earlier values.
     */
    boolean profileLoaded = false;
    /**
     * Copy of city that is the value actually shown in placeView.
     */
    String cityDisplay;
    TextView emailDetails;

    ConnectivityManager connectivityManager;

    /**
     * Returns true if any network reported by getAllNetworkInfo is a connected WIFI or MOBILE
     * type, matched case-insensitively by type name. Other types count as no network. It needs an
     * attached activity for getSystemService and also stores the manager in a field.
     */
    private  boolean haveNetwork()
    {
        connectivityManager =(ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        boolean have_wifi = false;
        boolean have_mobile=false;
        for (NetworkInfo networkInfo : info) {
            if(networkInfo.getTypeName().equalsIgnoreCase("WIFI"))if(networkInfo.isConnected())have_wifi=true;
            if(networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))if(networkInfo.isConnected()) have_mobile=true;
        }
        return have_mobile||have_wifi;
    }



    /**
     * Both parameters are ignored, and the fragment gets an empty argument bundle.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onResume() {
        // Runs after onCreateView, so adapter, progressBar and errorText are already bound here.
        super.onResume();
        // Emptying and notifying first means each return to the screen starts from an empty grid,
        // even when no request is sent.
        modelList.clear();
        adapter.notifyDataSetChanged();
        if(haveNetwork())
        {
            progressBar.setVisibility(View.VISIBLE);
            loadProfile();
        }
        else if(!haveNetwork())
        {
            progressBar.setVisibility(View.INVISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("No Internet Connection");
        }

    }

    /**
     * Builds the JSON body {"Id": userId} and queues one request. Volley invokes the listener or
     * the error listener, and each hides the progress bar.
     */
    private void loadProfile() {

        HashMap params = new HashMap();
        params.put("Id", userId);

        Log.d("ss",""+new JSONObject(params));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://203.0.113.10/api/user/profile",new JSONObject(params), new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {


                    Log.d("response",""+response);

                    int code = response.getInt("ReturnCode");
                    String responseMessage = response.getString("ReturnMessage");

                    // ReturnCode 1 is success. Any other code shows the server's ReturnMessage in
                    // errorText instead.
                    if(code == 1){

                        progressBar.setVisibility(View.INVISIBLE);
                        errorText.setVisibility(View.INVISIBLE);
                        JSONObject userDetails =  response.getJSONObject("ReturnData");
                        JSONArray profiles = userDetails.getJSONArray("Profile");

                        // Each profile entry overwrites the same fields, so with several entries
                        // the last one wins.
                        for (int i = 0; i < profiles.length(); i++) {
                            JSONObject profile = profiles.getJSONObject(i);

                            firstName = profile.getString("FirstName");
                            lastName = profile.getString("LastName");
                            fullName = firstName +" "+ lastName;
                            imagePath = profile.getString("Image");
                            // Image holds a path relative to the server root, and it is appended
                            // to the base URL here.
                            imageUrl = "https://203.0.113.10/" + imagePath;
                            email = profile.getString("Email");
                            city = profile.getString("City");
                            cityDisplay = city;
                            completedCampaigns = profile.getString("CompletedCampaigns");
                            repoStatus = profile.getString("RepoStatus");
                            about = profile.getString("About");
                            balance = profile.getString("Balance");
                            phoneNumber= profile.getString("PhoneNumber");
                            viralSenaStatusCode= profile.getString("vStatus");




                        }

                        JSONArray catgeory = userDetails.getJSONArray("Categories");
                                // For names "Art" then "Food", j 0 sets categories to "Art" and j
                                // 1 makes it "Art,Food". Each name also becomes one grid item.
                                for (int j = 0; j < catgeory.length(); j++) {
                           final JSONObject category = catgeory.getJSONObject(j);


                            categoryName = category.getString("CategoryName");

                           if(j==0) {
                                categories = categoryName;
                            }else{
                                categories = categories +","+ categoryName;
                            }

                            modelList.add(new ProfileCategories(categoryName));
                            adapter.notifyDataSetChanged();


                        }
                        Log.d("adapter",""+adapter.getItemCount());

                        // Maps the status code to the tile title and to viralSenaState for
                        // onClick. Codes outside -1 to 2 leave both unchanged.
                        if(viralSenaStatusCode.equals("-1")){
                            viralSenaState ="join";
                            viralSenaTitle.setText("JOIN VIRAL SENA");
                        }else if (viralSenaStatusCode.equals("0")) {
                            viralSenaState ="request";
                            viralSenaTitle.setText("REQUEST PENDING");
                        }else if (viralSenaStatusCode.equals("1")){
                            viralSenaState ="joined";
                            // Only the joined state is written to shared preferences.
                            SharedPrefManager.getInstance(cReference.get()).viralSenaStatus(viralSenaStatusCode);
                            viralSenaTitle.setText("WELCOME TO VIRAL SENA");
                        }else if (viralSenaStatusCode.equals("2")){
                            viralSenaState ="declined";
                            viralSenaTitle.setText("DECLINED");
                        }

                        //execute final result

                        completedCampaignsView.setText(completedCampaigns);
                        // Prefixes the rupee sign, so a balance of "500" shows as "₹ 500".
                        totalPaymentView.setText("\u20B9 "+ balance);
                        infulencerStatusView.setText(repoStatus);
                        nameView.setText(fullName);
                        placeView.setText(cityDisplay);
                        phoneNumberView.setText(phoneNumber);
                        emailDetails.setText(email);
                        aboutMeText.setText(about);

                        // Shows the placeholder first and then a half-size thumbnail, and
                        // cross-fades to the circle-cropped image over 2000 ms.
                        // DiskCacheStrategy.ALL caches both source and transformed images on disk.
                        Glide.with(cReference.get()).load(imageUrl).crossFade(2000).placeholder(R.drawable.no_image1).thumbnail(0.5f).bitmapTransform(new CircleTransform(cReference.get())).
                                diskCacheStrategy(DiskCacheStrategy.ALL).into(profileImage);
                        profileLoaded = true;


                    }
                    else {
                        errorText.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        errorText.setText(responseMessage);
                        Log.d("response",responseMessage);
                    }
                }

                catch (Exception e) {

                    // A missing key or wrong type in the reply lands here, as do other runtime
                    // failures while filling views. All are shown with one generic message.
                    e.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("No Internet Connection Or Some Network Issue");

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // Both branches make the same visibility changes, and the message text is set
                // after them in either case.
                if(error.getMessage() == null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    errorText.setVisibility(View.VISIBLE);
                }
                else {
                    errorText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);



                }
                errorText.setText("No Internet Connection Or Some Network Issue");

            }
        });

        // Volley delivers the reply to the listeners on the main thread, so they can touch views
        // directly.
        requestQueue.add(jsonObjectRequest);

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_profile1, container, false);
        // Taken from getActivity each time the view is created.
        cReference = new WeakReference<Context>(getActivity());


        recyclerView = view.findViewById(R.id.list_of_categories);
        viralSenaLayout = view.findViewById(R.id.relative_viral_sena);
        profileImage = view.findViewById(R.id.profile_picture);
        completedCampaignsView = view.findViewById(R.id.completed_campaign);
        totalPaymentView = view.findViewById(R.id.total_payment);
        campaignUserInfoLayout = view.findViewById(R.id.relative_campaign_user_info);
        infulencerStatusView = view.findViewById(R.id.infulencer_status);
        nameView = view.findViewById(R.id.name);
        placeView = view.findViewById(R.id.place);


        phoneNumberView = view.findViewById(R.id.phone_number_details);



        viralSenaTitle = view.findViewById(R.id.viralSenaTitle);

        emailDetails = view.findViewById(R.id.email_details);
        aboutMeText = view.findViewById(R.id.about_me_text);
        errorText = view.findViewById(R.id.error);
        progressBar = view.findViewById(R.id.homeprogress);
        relativeLayout = view.findViewById(R.id.rel);

        pastReportsLayout = view.findViewById(R.id.relative_past_reports);

        // A new queue is created per view creation, and onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(cReference.get());
        errorText.setVisibility(View.INVISIBLE);

        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        // Read once per view creation, and loadProfile sends this value as Id.
        userId = SharedPrefManager.getInstance(cReference.get()).getUserID();
        // Three categories per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        modelList.clear();
        // The list is cleared before the adapter is built, so a recreated view does not show stale
        // items.
        adapter = new ProfileCategoriesAdapter(modelList, cReference.get());
        recyclerView.setAdapter(adapter);

        pastReportsLayout.setOnClickListener(this);
        viralSenaLayout.setOnClickListener(this);
        campaignUserInfoLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_toolbar,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id =item.getItemId();

        // The action_notification item opens UpdateProfile, but only when a network is up and a
        // profile has loaded. Otherwise it shows a toast.
        if(id==R.id.action_notification){

            if(haveNetwork())
            {
                if(profileLoaded)
                {
                    // Passes the values from the last successful load. categories is the
                    // comma-joined string and imageUrl is the full URL.
                    Intent i=new Intent(getActivity(), UpdateProfile.class);
                    i.putExtra("firstName",firstName);
                    i.putExtra("lastName",lastName);
                    i.putExtra("image",imageUrl);
                    i.putExtra("email",email);
                    i.putExtra("city",city);
                    i.putExtra("categories",categories);
                    i.putExtra("about",about);
                    i.putExtra("completeCampaign",completedCampaigns);
                    i.putExtra("receviedPayment",balance);
                    i.putExtra("status",repoStatus);
                    i.putExtra("phoneNumber",phoneNumber);
                    startActivity(i);
                }else {
                    Toast.makeText(getActivity(),"please load the profile first",Toast.LENGTH_LONG).show();
                }
            }else if(!haveNetwork()){
                Toast.makeText(getActivity(),"No Internet Access",Toast.LENGTH_LONG).show();
            }



            // The item is reported as handled even when only a toast was shown. Other items return
            // false so the activity can handle them.
            return true;


        }else
            return false;





    }


    @Override
    public void onClick(View v) {

        // Every branch that leaves i null returns early, so startActivity below always receives an
        // intent.
        Intent i = null;
        if(v.getId() ==R.id.relative_past_reports){
            i = new Intent(getActivity(), ReportsActivity.class);


        }else if(v.getId()==R.id.relative_viral_sena) {

            // Tapping the tile needs a connection. Then "join" opens the details screen, "joined"
            // opens the approved screen, "declined" and "request" show toasts, and a null state
            // does nothing.
            if(haveNetwork()) {
                if ("join".equals(viralSenaState)) {
                    i = new Intent(getActivity(), ViralSenaDetails.class);

                } else if ("joined".equals(viralSenaState)) {
                    i = new Intent(getActivity(), ViralSenaApproved.class);
                } else if ("declined".equals(viralSenaState)) {
                    Toast.makeText(getActivity(),"you can't join viral sena",Toast.LENGTH_LONG).show();
                    return;

                } else if("request".equals(viralSenaState)){
                    Toast.makeText(getActivity(),"your request pending till now",Toast.LENGTH_LONG).show();

                    return;
                } else {
                    return;
                }
            }else if(!haveNetwork()){
                Toast.makeText(getActivity(),"Intenet not available",Toast.LENGTH_LONG).show();
                return;
            }else{
                return;
            }
        }else if (v.getId() ==R.id.relative_campaign_user_info){
           // The campaign-info tile opens the payment dashboard without a network check.
           i = new Intent(getActivity(), PaymentDashActivity.class);


        }else{
          return;
        }
        startActivity(i);


    }

    @Override
    public void onDestroyView() {
        requestQueue.stop();   // no reply reaches the views after they are gone
        super.onDestroyView();
    }
}
