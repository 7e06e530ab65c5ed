package com.dallevio.diamond.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevio.diamond.R;
import com.dallevio.diamond.ads.AdBanner;
import com.dallevio.diamond.ads.AdCallBack;
import com.dallevio.diamond.ads.AdConfig;
import com.dallevio.diamond.ads.AdInterstitial;
import com.dallevio.diamond.ads.AdOrder;
import com.dallevio.diamond.utils.ConnectionUtils;
import com.dallevio.diamond.utils.PreferenceUtils;

public class OKFragment extends Fragment {
    View rootView;
    private AlertDialog dialog;
    AdBanner banner;
    AdInterstitial interstitial;
    Button btn_hack;
    private RelativeLayout adContainer;
    EditText edt_name;
    TextView tv_status;
    EditText edt_kc;
    EditText edt_vang;
    EditText edt_theluc;
    Toast mToast;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_ok, container, false);
        adContainer = rootView.findViewById(R.id.adContainer);
        showBanner();
        initInterstitialAd();
        btn_hack = rootView.findViewById(R.id.hack);
        adContainer = rootView.findViewById(R.id.adContainer);
        edt_name = rootView.findViewById(R.id.edt_name);
        tv_status = rootView.findViewById(R.id.tv_status);
        edt_kc = rootView.findViewById(R.id.kc);
        edt_vang = rootView.findViewById(R.id.vang);
        edt_theluc = rootView.findViewById(R.id.theluc);
        if (!ConnectionUtils.isOnline(getActivity())) {
            tv_status.setText("Please turn on the network connection");
            tv_status.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));

        } else {
            if (PreferenceUtils.getLong(getActivity().getApplicationContext(), "time") != 0) {
                // more than 32 hours since the last request
                if (System.currentTimeMillis() - PreferenceUtils.getLong(getActivity().getApplicationContext(), "time") >
                        32 * 60 * 60 * 1000) {
                    createErrorDialog();

                } else if (PreferenceUtils.getBoolean(getActivity().getApplicationContext(), "ok")) {
                    edt_name.setText("" + PreferenceUtils.getString(getActivity().getApplicationContext(), "name"));
                    tv_status.setText("Calculating");
                    edt_name.setText(PreferenceUtils.getString(getActivity().getApplicationContext(), "hack"));
                    edt_kc.setText(PreferenceUtils.getString(getActivity().getApplicationContext(), "kc"));
                    edt_vang.setText(PreferenceUtils.getString(getActivity().getApplicationContext(), "vang"));
                    edt_theluc.setText(PreferenceUtils.getString(getActivity().getApplicationContext(), "theluc"));
                }
            }
            btn_hack.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    showInterstitialAd();
                }

            });

        }

        return rootView;
    }


    public void makeToast(String s) {

        if (mToast != null) mToast.cancel();
        mToast = Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT);
        mToast.show();


    }

    private void createErrorDialog() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_antoan, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);
        TextView tv = view.findViewById(R.id.hacktv);
        tv.setText("Error. There are too many connections to the server. Please retry!");
        Button btnOK = view.findViewById(R.id.btnOk);
        Button btnCancel = view.findViewById(R.id.btnhuy);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean(getActivity().getApplicationContext(), "ok", false);
                PreferenceUtils.putString(getActivity().getApplicationContext(), "hack", "");
                dialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean(getActivity().getApplicationContext(), "ok", false);
                PreferenceUtils.putString(getActivity().getApplicationContext(), "hack", "");
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setView(view);

        dialog = alertDialogBuilder.create();
        dialog.show();


    }

    private void createDialogRate1(final float price) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View view = layoutInflaterAndroid.inflate(R.layout.dialog_result, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(false);
        Button btn = view.findViewById(R.id.btnRate);
        btn.setVisibility(View.GONE);
        Button btn1 = view.findViewById(R.id.btnrateCancel);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar1);
        TextView tv1 = view.findViewById(R.id.txtMessage);
        tv1.setText("USD need buy  " + edt_kc.getText().toString() + " :" + price + " USD");
        ratingBar.setProgress(10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName())));
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        alertDialogBuilder.setView(view);
        dialog = alertDialogBuilder.create();
        dialog.show();
    }

    private void createDialogRate() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View view = layoutInflaterAndroid.inflate(R.layout.rate_dialog1, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        Button[] dl = new Button[5];
        TextView[] tvappname = new TextView[5];
        ImageView[] img = new ImageView[5];
        RelativeLayout[] re = new RelativeLayout[5];

        dl[0] = view.findViewById(R.id.dowload1);
        dl[1] = view.findViewById(R.id.dowload2);
        dl[2] = view.findViewById(R.id.dowload3);
        dl[3] = view.findViewById(R.id.dowload4);
        dl[4] = view.findViewById(R.id.dowload5);
        tvappname[0] = view.findViewById(R.id.tv_appname1);
        tvappname[1] = view.findViewById(R.id.tv_appname2);
        tvappname[2] = view.findViewById(R.id.tv_appname3);
        tvappname[3] = view.findViewById(R.id.tv_appname4);
        tvappname[4] = view.findViewById(R.id.tv_appname5);
        img[0] = view.findViewById(R.id.im_icon1);
        img[1] = view.findViewById(R.id.im_icon2);
        img[2] = view.findViewById(R.id.im_icon3);
        img[3] = view.findViewById(R.id.im_icon4);
        img[4] = view.findViewById(R.id.im_icon5);
        re[0] = view.findViewById(R.id.re1);
        re[1] = view.findViewById(R.id.re2);
        re[2] = view.findViewById(R.id.re3);
        re[3] = view.findViewById(R.id.re4);
        re[4] = view.findViewById(R.id.re5);
        for (int j = 1; j < 5; j++) {
            re[j].setVisibility(View.GONE);
        }

        if (PreferenceUtils.getBoolean(getActivity().getApplicationContext(), "click")) {
            re[0].setVisibility(View.GONE);
        }
        re[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.putBoolean(getActivity().getApplicationContext(), "click", true);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.AirForce.SpaceShooter")));
            }
        });
        Button btn = view.findViewById(R.id.btnRate);
        Button btn1 = view.findViewById(R.id.btnrateCancel);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar1);
        TextView tv1 = view.findViewById(R.id.txtMessage);
        tv1.setText("Please wait for results after 24 hours");
        ratingBar.setProgress(10);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName())));
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        alertDialogBuilder.setView(view);
        dialog = alertDialogBuilder.create();
        dialog.show();
    }

    private void showBanner() {
        AdConfig config = new AdConfig();
        config.adMobIDBanner = "YOUR_ADMOB_BANNER_ID";
        config.fbIDBanner = "YOUR_FB_BANNER_PLACEMENT_ID";
        config.saIDBanner = "";
        config.adMobTestDeviceHash = "";
        config.fbTestDeviceHash = "";
        config.orderAdMob = AdOrder.SECOND;
        config.orderFacebookAd = AdOrder.FIRST;
        config.orderStartAppAd = AdOrder.THIRD;

        banner = new AdBanner(getActivity(), config, adContainer);
        banner.showAd();
    }

    private void showInterstitialAd1() {
        interstitial.showAd(new AdCallBack() {
            @Override
            public void onClose() {
            }
        });
    }

    private void showInterstitialAd() {
        interstitial.showAd(new AdCallBack() {
            @Override
            public void onClose() {


                if (edt_name.getText().toString().equals("") || edt_name.getText().toString().equals(null)) {
                    makeToast("Enter Username");
                } else {
                    tv_status.setText("Calculating");
                    PreferenceUtils.putBoolean(getActivity().getApplicationContext(), "ok", true);
                    PreferenceUtils.putString(getActivity().getApplicationContext(), "hack", edt_name.getText().toString());
                    PreferenceUtils.putLong(getActivity().getApplicationContext(), "time", System.currentTimeMillis());
                    createDialogRate();
                }

                initInterstitialAd();
            }
        });
    }

    private void initInterstitialAd() {
        AdConfig config = new AdConfig();
        config.adMobIDInterstitial = "YOUR_ADMOB_INTERSTITIAL_ID";
        config.fbIDInterstitial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
        config.saIDInterstitial = "YOUR_STARTAPP_APP_ID";
        config.adMobTestDeviceHash = "";
        config.fbTestDeviceHash = "";
        config.orderAdMob = AdOrder.SECOND;
        config.orderFacebookAd = AdOrder.FIRST;
        config.orderStartAppAd = AdOrder.THIRD;

        interstitial = new AdInterstitial(getActivity(), config);
        interstitial.loadAd();

    }
}
