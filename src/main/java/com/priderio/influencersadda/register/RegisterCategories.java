/*
 * Lets the user pick one or more interest categories from a grid, then passes them as one
 * comma-separated string, along with the earlier sign-up fields, to RegisterAboutMe. onCreate
 * reads the earlier fields from the intent, fills the grid from the fixed CATEGORIES list and
 * installs an item listener that toggles each cell. Selection state is kept in two places: the
 * adapter's selectedPositions drives cell highlighting, and selectedStrings holds the chosen
 * labels for the Next button. Next refuses to continue until at least one category is chosen.
 */
package com.priderio.influencersadda.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderio.influencersadda.R;

import java.util.ArrayList;

public class RegisterCategories extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    ImageView backButton;
    TextView titleHeader;
    TextView errorText;
    private View btnGo;
    private GridView gridView;
    /**
     * Labels shown in the grid in this order; the chosen labels themselves, not their positions,
     * are what gets forwarded.
     */
    private static final String[] CATEGORIES = new String[] {
            "Beauty", "Entertainment", "Interior",
            "Sports", "Food", "Family",
            "Baby", "Fashion", "LifeStyle",
            "Travel", "Luxury", "Health",
            "Others"
    };
    /**
     * Labels in the order they were tapped, so the joined string follows tap order rather than
     * grid order.
     */
    private ArrayList<String> selectedStrings;
    String email, password, firstName, lastName, phoneNumber, city, gender,
            userType;

    String categoriesString;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_next) {

            // With nothing selected, the error line is shown and the user stays on this screen.
            if (selectedStrings == null || selectedStrings.isEmpty()) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Please Select at least one category");
            } else {
                errorText.setVisibility(View.INVISIBLE);
                errorText.setText("");

                // Puts commas only between items: ["Food"] gives "Food", and
                // ["Food","Travel","Baby"] builds "Food,", then "Food,Travel,", then
                // "Food,Travel,Baby".
                if(selectedStrings.size() > 0){
                    for(int i = 0; i < selectedStrings.size(); i++){

                        if (i == 0){
                            categoriesString = selectedStrings.get(i) + (selectedStrings.size() > 1 ? "," : "");
                        }else if (selectedStrings.size() - 1 == i){
                            categoriesString = categoriesString + selectedStrings.get(i);
                        }else {
                            categoriesString = categoriesString + selectedStrings.get(i) + ",";
                        }
                        Log.d("cate", categoriesString);
                    }
                }

                // Forwards every earlier field unchanged, adding the joined categories under the
                // "categories" key that RegisterAboutMe reads.
                Intent i = new Intent(RegisterCategories.this, RegisterAboutMe.class);
                i.putExtra("email", email);
                i.putExtra("password", password);
                i.putExtra("first_name", firstName);
                i.putExtra("last_name", lastName);
                i.putExtra("phone_number", phoneNumber);
                i.putExtra("city", city);
                i.putExtra("gender", gender);
                i.putExtra("categories", categoriesString);
                i.putExtra("typeOfUser", userType);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_categories);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        firstName = getIntent().getStringExtra("first_name");
        lastName = getIntent().getStringExtra("last_name");
        phoneNumber = getIntent().getStringExtra("phone_number");
        city = getIntent().getStringExtra("city");
        gender = getIntent().getStringExtra("gender");
        userType = getIntent().getStringExtra("typeOfUser");

        titleHeader = findViewById(R.id.tvTitleHeader);
        titleHeader.setText("Select Categories");
        titleHeader.setVisibility(View.VISIBLE);

        errorText = findViewById(R.id.error);
        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );

        gridView = findViewById(R.id.grid);
        selectedStrings = new ArrayList<>();
        // Declared final so the item listener below can reach its selectedPositions.
        final GridViewAdapter adapter = new GridViewAdapter(CATEGORIES, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // indexOf gives where the tapped position sits in the adapter's selection, or -1
                // if it is not selected, so a second tap on a cell undoes the first.
                int removeIndex = adapter.selectedPositions.indexOf(i);
                if (removeIndex > -1) {
                    // Removes the entry located by indexOf above, taking the cell out of the
                    // adapter's selection.
                    adapter.selectedPositions.remove(removeIndex);
                    ((GridItemView) view).display(false);
                    // The cast selects the remove(Object) overload, so the label is removed by
                    // value from selectedStrings.
                    selectedStrings.remove((String) adapterView.getItemAtPosition(i));
                } else {
                    adapter.selectedPositions.add(i);
                    ((GridItemView) view).display(true);
                    selectedStrings.add((String) adapterView.getItemAtPosition(i));
                }
            }
        });

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

    }

}
