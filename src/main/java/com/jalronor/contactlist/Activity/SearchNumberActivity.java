/*
 * Looks up the name behind a phone number typed on screen and shows it, with an interstitial ad
 * tied to leaving the screen. The search button passes the selected country code and the typed
 * digits to getContactsFromServer. That method asks the server for the bare number first and, when
 * a 200 reply has no body, asks again with "+", the code and the number. Any shown result goes
 * through loadDataToView, which sets the flag that onBackPressed reads to decide whether to show
 * the ad loaded in onCreate. The progress dialog and binding are created in onCreate and shared by
 * both network callbacks.
 */
package com.jalronor.contactlist.Activity;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.jalronor.contactlist.R;
import com.jalronor.contactlist.databinding.ActivitySearchNumberBinding;
import com.jalronor.contactlist.dto.GetContactResponseDto;
import com.jalronor.contactlist.utils.Constants;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchNumberActivity extends AppCompatActivity {

    private ActivitySearchNumberBinding binding;
    /**
     * Progress dialog built once in onCreate and reused by every search; it is cancelable, so a
     * user can hide it while a request is still running.
     */
    private ProgressDialog pd;
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;
    /**
     * Starts false and becomes true only in loadDataToView, so the interstitial is offered on back
     * only after some result or not-found text has been shown.
     */
    private boolean showInterstitialAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_search_number);
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.setCancelable(true);
        // The ad is created once per screen creation; loadAd below starts the load, and
        // onBackPressed checks isAdLoaded rather than waiting for it.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
// Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Answers.getInstance()
                        .logCustom(new CustomEvent("Interstitial Displayed"));
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Answers.getInstance()
                        .logCustom(new CustomEvent("Interstitial Dismissed"));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Answers.getInstance()
                        .logCustom(new CustomEvent("Interstitial Error")
                                .putCustomAttribute("error"+adError.getErrorMessage(),adError.getErrorCode()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Answers.getInstance()
                        .logCustom(new CustomEvent("Interstitial Loaded"));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Answers.getInstance()
                        .logCustom(new CustomEvent("Interstitial clicked"));
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Answers.getInstance()
                        .logCustom(new CustomEvent("Interstitial Got Impression"));
            }
        });

        interstitialAd.loadAd();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        binding.container.btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More than three characters are needed, so "1234" searches while "123" only shows
                // a toast; every character counts, including spaces.
                if(binding.container.etNumber.getText().toString().length()>3) {
                    // The country code is passed along but is only used by the second request.
                    getContactsFromServer(binding.container.cppCode.getSelectedCountryCode(),binding.container.etNumber.getText().toString());
                }else {
                    Toast.makeText(SearchNumberActivity.this, "Number is invalid", Toast.LENGTH_SHORT).show();
                }
            }
        });
     }
    private void getContactsFromServer(String code, String number) {
        pd.show();
        // The first request uses the stored token and a URL built from the typed number alone,
        // without the country code.
        Call<GetContactResponseDto> getContactResponseDtoCall = Constants.getApiService().getContact(Constants.getSharedPreferences(this).getToken(),Constants.getContactUrl(number));
       getContactResponseDtoCall.enqueue(new Callback<GetContactResponseDto>() {
           @Override
           public void onResponse(Call<GetContactResponseDto> call, Response<GetContactResponseDto> response) {
               pd.dismiss();
               // The result area is made visible for any reply that arrives, before the status is
               // checked, so a non-200 reply still shows it with whatever text it already held.
               binding.container.llSearchResultHolder.setVisibility(View.VISIBLE);
               if(response.code()==200){
                   // A 200 reply without a body is treated as no match for the bare number and
                   // triggers the second lookup below.
                   if(response.body()!=null){
                       loadDataToView(response.body().getName(),response.body().getNumber());
                       Answers.getInstance()
                               .logCustom(new CustomEvent("Successfully found"));
                       Answers.getInstance()
                               .logCustom(new CustomEvent("Successfully found from search activity"));
                   }else{
                       // Second lookup with the full international form: code "91" and number
                       // "12345" give "+9112345". Its callbacks dismiss the dialog again and show
                       // the same toasts as the first request.
                       Constants.getApiService().getContact(Constants.getSharedPreferences(SearchNumberActivity.this).getToken(),Constants.getContactUrl("+"+code+number))
                               .enqueue(new Callback<GetContactResponseDto>() {
                                   @Override
                                   public void onResponse(Call<GetContactResponseDto> call, Response<GetContactResponseDto> response) {
                                       pd.dismiss();
                                       if(response.code()==200){
                                           if(response.body()!=null){
                                               binding.container.llSearchResultHolder.setVisibility(View.VISIBLE);
                                               loadDataToView(response.body().getName(),response.body().getNumber());
                                               Answers.getInstance()
                                                       .logCustom(new CustomEvent("Successfully found"));
                                               Answers.getInstance()
                                                       .logCustom(new CustomEvent("Successfully found from search activity"));
                                           }else{
                                               // A second empty 200 reply shows the not-found text
                                               // with the full number; because it goes through
                                               // loadDataToView, it also enables the interstitial
                                               // on back.
                                               loadDataToView("Could not found","+"+code+number);
                                               Answers.getInstance()
                                                       .logCustom(new CustomEvent("Could not found"));
                                           }
                                       }else{
                                           Toast.makeText(SearchNumberActivity.this, "Could not found information of this number", Toast.LENGTH_SHORT).show();
                                       }
                                   }

                                   @Override
                                   public void onFailure(Call<GetContactResponseDto> call, Throwable t) {
                                       pd.dismiss();
                                       Toast.makeText(SearchNumberActivity.this, "Could Not Connect To Server", Toast.LENGTH_SHORT).show();
                                   }
                               });
                   }
               }else{
                   Toast.makeText(SearchNumberActivity.this, "Could not found information of this number", Toast.LENGTH_SHORT).show();
               }
           }

           @Override
           public void onFailure(Call<GetContactResponseDto> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(SearchNumberActivity.this, "Could Not Connect To Server", Toast.LENGTH_SHORT).show();
           }
       });
    }

    private void loadDataToView(String name, String number) {
        // Stays true for the rest of this screen's life; nothing sets it back to false.
        showInterstitialAd = true;
        binding.container.tvName.setText(name);
        binding.container.tvNumber.setText(number);
        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
    }

    @Override
    public void onBackPressed() {
        // The ad appears only when a result was shown and the load has finished; if it is still
        // loading, the screen closes with no ad.
        if (showInterstitialAd) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
        // super is called in every case, so the activity finishes while the ad is shown over it.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed here to release its resources along with the screen.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
