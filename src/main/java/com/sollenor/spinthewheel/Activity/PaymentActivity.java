/*
 * Runs one payment for the amount passed in by the launching Intent. After the user ticks the
 * terms box, it asks the server for a checksum, hands the signed order to the Paytm SDK, checks
 * the result with the server again, and finally posts the transaction details back before showing
 * a receipt dialog. Each step starts from the previous step's asynchronous callback, and requests
 * go on the queue returned by YoDB.getRequest(). ORDER_ID is set once per confirm click and reused
 * by every later step, so processTogenerateChechckSum must run before init_paytmForPayment. TXNID,
 * BANKNAME and TXNDATE are filled in by paymentConfirmation and read by showSuccessDialog.
 */
package com.sollenor.spinthewheel.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sollenor.spinthewheel.Application.YoDB;
import com.sollenor.spinthewheel.R;
import com.sollenor.spinthewheel.Utils.Urls;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {
    Intent intent;
    /**
     * Set by processTogenerateChechckSum on each confirm click and sent unchanged in the checksum
     * request, the SDK order and, as application_id, the final submission, so all three refer to
     * the same order.
     */
    private String ORDER_ID;
    private ProgressBar pbPaytm;
    private TextView tvAmount;
    private CheckBox chbTerms;
    private Button btnConfirm;
    private AppCompatTextView tvTerms,tvRefunds;
    /**
     * Filled only in paymentConfirmation from the server-verified data and shown by
     * showSuccessDialog; they stay null until then or when a key is missing from that data.
     */
    private String TXNID, BANKNAME, TXNDATE;

    //for sound
    private MediaPlayer mplayerBuy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initView must run before setTextDetails because setTextDetails writes into tvAmount.
        initView();
        intent = getIntent();
        // The displayed amount is later read back as TXN_AMOUNT, so whatever text lands in
        // tvAmount is the amount that gets charged.
        setTextDetails();
        OnBtnClick();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts the same as the back key; other items are left to the
        // default handling by returning false.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return false;
    }
    private void initView() {
        pbPaytm = findViewById(R.id.pbPaytm);
        tvAmount = findViewById(R.id.tvAmount);
        chbTerms = findViewById(R.id.chbTerms);
        btnConfirm = findViewById(R.id.btnConfirm);
        tvTerms = findViewById(R.id.tvTerms);
        tvRefunds = findViewById(R.id.tvRefunds);
    }

    private void setTextDetails() {
        // With no "amount" extra, getStringExtra returns null and the amount view is left empty.
        if (intent != null) {
            tvAmount.setText(intent.getStringExtra("amount"));
        }
    }

    private void OnBtnClick()
    {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms box gates the whole payment flow; nothing goes to the network until it
                // is checked.
                if(!chbTerms.isChecked())
                {
                    Toast.makeText(PaymentActivity.this, "Please accept out terms before payment.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(intent != null)
                    {
                        processTogenerateChechckSum();
                    }
                    else
                    {
                        Toast.makeText(PaymentActivity.this, "Invalid Amount Selection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //generate order id
    public String getOrderId(){
        // Prefixes the current time in whole seconds, e.g. 12345678 ms gives 12345 s and the id
        // "sh12345"; two confirms within the same second therefore produce the same id.
        return "sh"+(System.currentTimeMillis()/1000);
    }
    //generate checksum
    private void processTogenerateChechckSum() {
        // These keys and values are what the server signs. init_paytmForPayment builds the same
        // set again for the SDK order, so a change here has to be mirrored there.
        final HashMap<String, String> hashMapPaytm = new HashMap<>();
        ORDER_ID = getOrderId();
        hashMapPaytm.put("MID", "YOUR_PAYTM_MID");
        hashMapPaytm.put("ORDER_ID", ORDER_ID);
        // read returns the given default "" when the preference has not been stored, so an unknown
        // user still produces a request.
        hashMapPaytm.put("CUST_ID", YoDB.getPref().read("user_id","") );
        hashMapPaytm.put("INDUSTRY_TYPE_ID", "Retail");
        hashMapPaytm.put("CHANNEL_ID", "WAP");
        hashMapPaytm.put("TXN_AMOUNT", tvAmount.getText().toString());
        hashMapPaytm.put("WEBSITE", "WEBSTAGING");
        hashMapPaytm.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+ORDER_ID+"");
        hashMapPaytm.put("EMAIL", YoDB.getPref().read("email_id",""));
        hashMapPaytm.put("MOBILE_NO", YoDB.getPref().read("mobile",""));

        // Only queues the request; the flow continues in generateCheckSum's response listener once
        // the server answers.
        YoDB.getRequest().add(generateCheckSum(hashMapPaytm));
    }
    private StringRequest generateCheckSum(final HashMap<String, String> hashMapPaytm) {
        // A POST whose form body comes from getParams below, i.e. the map built in
        // processTogenerateChechckSum.
        return new StringRequest(Request.Method.POST, Urls.GENERATECHECKSUMPOST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("===CheckSumResponse====",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when "status" is missing or not a boolean;
                    // the catch below only prints the trace, so the user sees no message in that
                    // case.
                    boolean success = jsonObject.getBoolean("status");
                    if (success)   //yes
                    {
                        // The signature is read from data.CHECKSUMHASH and is passed on unchanged
                        // as the SDK order's CHECKSUMHASH.
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        init_paytmForPayment(jsonData.getString("CHECKSUMHASH"));
                        pbPaytm.setVisibility(View.GONE);
                    }
                    else
                    {
                        Toast.makeText(PaymentActivity.this, "please try again ", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Log.e("check",hashMapPaytm.toString());
                // Volley form-encodes this map as the request body.
                return hashMapPaytm;
            }
        };
    }

    //init paytm and call paytm api
    private void init_paytmForPayment(String checksumhash) {
        // The same fields that were signed, plus the returned CHECKSUMHASH.
        final HashMap<String, String> hashMapPaytm1 = new HashMap<>();
        hashMapPaytm1.put("MID", "YOUR_PAYTM_MID");
        hashMapPaytm1.put("ORDER_ID", ORDER_ID);
        hashMapPaytm1.put("CUST_ID", YoDB.getPref().read("user_id",""));
        hashMapPaytm1.put("INDUSTRY_TYPE_ID", "Retail");
        hashMapPaytm1.put("CHANNEL_ID","WAP");
        hashMapPaytm1.put("TXN_AMOUNT",tvAmount.getText().toString());
        hashMapPaytm1.put("WEBSITE", "WEBSTAGING");
        hashMapPaytm1.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+ORDER_ID+"");
        hashMapPaytm1.put("EMAIL", YoDB.getPref().read("email_id",""));
        hashMapPaytm1.put("MOBILE_NO", YoDB.getPref().read("mobile",""));
        hashMapPaytm1.put("CHECKSUMHASH", checksumhash);

        Log.e("map1",hashMapPaytm1.toString() );

        PaytmPGService service = PaytmPGService.getProductionService();

        // The SDK order is built straight from the map, so the key names above must be the ones
        // the SDK expects.
        PaytmOrder paytmOrder = new PaytmOrder(hashMapPaytm1);


        // The order must be initialized on the service before startPaymentTransaction is called.
        service.initialize(paytmOrder, null);

        // Opens the SDK payment UI; the outcome comes back only through one of the callback
        // methods below.
        service.startPaymentTransaction(PaymentActivity.this, false, false, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.e("onTransactionResponse: ",inResponse.toString());
                if (inResponse != null) {
                    // The SDK's STATUS is only a first check; on success the order is verified
                    // again with the server before anything is recorded.
                    if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                        Log.e("onTransaction success: ", "Success");

                        // Shows progress while the server verifies the transaction; the bar is
                        // hidden again only when the final submission reports success.
                        pbPaytm.setVisibility(View.VISIBLE);

                        // Uses the ORDERID returned by the SDK rather than the field, so
                        // verification targets the order the SDK actually processed.
                        YoDB.getRequest().add(getPaytm_trans_status(inResponse.getString("ORDERID"),inResponse));

                    } else {
                        Log.e("onTransaction Fail: ", "Failed");
                        pbPaytm.setVisibility(View.GONE);
                        Toast.makeText(PaymentActivity.this, "Transaction Failed", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void networkNotAvailable() {
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.e("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " Severside Error " + inErrorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.e("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " UI Error Occur. ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Called when the user leaves the SDK screen with back; the order is not verified
                // or submitted.
                Toast.makeText(PaymentActivity.this, "on back pressed called", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                // A cancelled transaction only logs and shows a toast; no request is sent to the
                // server.
                Log.e("Cancel Response ",inResponse.toString());
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }
        });
    }

    //get status of payment from server
    private StringRequest getPaytm_trans_status(final String transactionOrdId, final Bundle inResponse) {
        // GET on the status endpoint with the order id appended as a path segment, e.g.
        // ".../sh12345".
        return new StringRequest(Request.Method.GET, Urls.PAYTM_TRANSACTION_STATUS+"/"+transactionOrdId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("transaction response",response);
                Log.e("transactionOrdId res",transactionOrdId);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data_object = jsonObject.getJSONObject("data");
                    // Only TXN_SUCCESS moves on to paymentConfirmation; TXN_FAILURE is logged, and
                    // any other status does nothing.
                    if (data_object.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")){
                        Log.e("transaction Data", String.valueOf(data_object));
                        paymentConfirmation(data_object);
                    }
                    else if (data_object.getString("STATUS").equalsIgnoreCase("TXN_FAILURE")){
                        Log.e("Transaction Fail", response);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
    //after getting status need to confirm
    private void paymentConfirmation(JSONObject transData) {

        // Copies the verified transaction data into lowercase form fields for the submission
        // request.
        final HashMap<String, String> hashMapPaymentTrans = new HashMap<>();
        try {
            // If any key is missing, getString throws and every put after it, including the
            // TXNID/BANKNAME/TXNDATE assignments, is skipped; the request is still sent with the
            // fields gathered so far.
            hashMapPaymentTrans.put("txnid", transData.getString("TXNID"));
            hashMapPaymentTrans.put("respcode", transData.getString("RESPCODE"));
            hashMapPaymentTrans.put("paymentmode", transData.getString("PAYMENTMODE"));
            hashMapPaymentTrans.put("banktxnid", transData.getString("BANKTXNID"));
            hashMapPaymentTrans.put("orderid", transData.getString("ORDERID"));
            hashMapPaymentTrans.put("txnamount", transData.getString("TXNAMOUNT"));
            hashMapPaymentTrans.put("status", transData.getString("STATUS"));
            hashMapPaymentTrans.put("txntype", transData.getString("TXNTYPE"));
            hashMapPaymentTrans.put("gatewayname", transData.getString("GATEWAYNAME"));
            hashMapPaymentTrans.put("respmsg", transData.getString("RESPMSG"));
            hashMapPaymentTrans.put("bankname", transData.getString("BANKNAME"));
            hashMapPaymentTrans.put("mid", transData.getString("MID"));
            hashMapPaymentTrans.put("refundamt", transData.getString("REFUNDAMT"));
            hashMapPaymentTrans.put("txndate", transData.getString("TXNDATE"));


            TXNID = transData.getString("TXNID");
            BANKNAME = transData.getString("BANKNAME");
            TXNDATE = transData.getString("TXNDATE");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These fields are added outside the try block, so they are always present even when the
        // JSON copy stopped early.
        hashMapPaymentTrans.put("mobile", YoDB.getPref().read("mobile", ""));
        hashMapPaymentTrans.put("userid", YoDB.getPref().read("user_id", ""));
        // The locally generated ORDER_ID is what the server receives as application_id.
        hashMapPaymentTrans.put("application_id",ORDER_ID );
        hashMapPaymentTrans.put("payment_type1","online" );
        Log.e("Paytm_trans_status map=", String.valueOf(hashMapPaymentTrans));
        YoDB.getRequest().add(paytmResponseSubmit(hashMapPaymentTrans));
    }
    //api to submit the payment response to the server
    private StringRequest paytmResponseSubmit(final HashMap<String, String> hashMapPaymentTrans) {
        return new StringRequest(Request.Method.POST, Urls.ADD_PAYTM_RESPONSEDATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("==serverResponse==",response);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Here the server's status is the string "success", not the boolean used by
                    // the checksum response; any other value leaves the progress bar visible and
                    // shows nothing.
                    if (status.equalsIgnoreCase("success")){
                        pbPaytm.setVisibility(View.GONE);
                        showSuccessDialog();

                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers come from Urls.getHeaderWithoutToken, unlike the checksum request, which
                // sends Volley's defaults.
                return Urls.getHeaderWithoutToken();
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.e("lastreqeusts", String.valueOf(hashMapPaymentTrans));

                return hashMapPaymentTrans;
            }
        };
    }
    //custom dialog for success status
    private void showSuccessDialog()
    {
        final Dialog dialog = new Dialog(PaymentActivity.this);
        dialog.setContentView(R.layout.success_dialog_pay);
        Button btTOK = dialog.findViewById(R.id.btTOK);
        TextView tvTid = dialog.findViewById(R.id.tvTID);
        TextView tvBankName = dialog.findViewById(R.id.tvTBankName);
        TextView tvDateTime = dialog.findViewById(R.id.tvTDateTime);

        // Shows the values stored by paymentConfirmation; they are null if that data lacked the
        // keys.
        tvTid.setText(TXNID);
        tvBankName.setText(BANKNAME);
        tvDateTime.setText(TXNDATE);

        btTOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //for sound
                if(YoDB.getPref().read("gsound","").equalsIgnoreCase("ON")) {
                    mplayerBuy = MediaPlayer.create(PaymentActivity.this, R.raw.coins_scattered);
                    mplayerBuy.start();
                }
                // The dialog is dismissed before the activity closes so its window is not left
                // attached to a finishing activity.
                dialog.dismiss();
                // Leaves the payment screen and returns to the screen that launched it.
                onBackPressed();
                finish();
            }
        });
        dialog.show();
    }
}
