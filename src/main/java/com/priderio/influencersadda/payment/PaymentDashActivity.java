/*
 * Shows a payment dashboard screen whose three text rows share one click listener, the activity
 * itself, which dispatches by view id. onCreate inflates the layout first, then Init and the
 * direct lookups bind the views, and only after that are the listeners attached, so every lookup
 * depends on setContentView having run. Tapping the transaction row opens TransactionsActivity and
 * the redeem row opens RedeemActivity, while the back arrow hands off to the normal back handling.
 */
package com.priderio.influencersadda.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.redeem.RedeemActivity;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.transcation.TransactionsActivity;

import java.lang.ref.WeakReference;

public class PaymentDashActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    RelativeLayout relativeLayout;
    TextView titleHeader;
    WeakReference<Context> contextReference;
    String userId;
    TextView transactionText,redeemText,bankAccountText;

    /**
     * Looks up the three menu rows, so it must run after setContentView; the setOnClickListener
     * calls at the end of onCreate rely on these fields already being set.
     */
    private void Init() {
        transactionText = findViewById(R.id.text_transaction);
        redeemText = findViewById(R.id.text_redeem);
        bankAccountText = findViewById(R.id.text_bank_account_details);
    }

    @Override
    public void onClick(View view) {
        // Each check compares the same id against a different constant, so at most one branch
        // matches even though these are separate ifs rather than else-ifs.
        if(view.getId() == R.id.text_transaction){
            startActivity(new Intent(this, TransactionsActivity.class));
        }if(view.getId() == R.id.text_redeem){
            startActivity(new Intent(this, RedeemActivity.class));
        }if(view.getId() == R.id.text_bank_account_details){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_dash);
        Init();
        backButton = findViewById(R.id.ivBackButton);
        relativeLayout = findViewById(R.id.relative);
        contextReference = new WeakReference<Context>(this);
        // Fetches the stored user id through SharedPrefManager, passing the activity from the weak
        // reference created just above.
        userId = SharedPrefManager.getInstance(contextReference.get()).getUserID();
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );
        titleHeader = findViewById(R.id.tvTitleHeader);
        titleHeader.setText("Payment Dash");
        titleHeader.setVisibility(View.VISIBLE);


        redeemText.setOnClickListener(this);
        transactionText.setOnClickListener(this);
        bankAccountText.setOnClickListener(this);

    }
}
