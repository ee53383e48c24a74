package com.norrevex.qrbarcodescanner.constants;

import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.datamodels.AdsModel;

/**
 * In-house ads shown in the scanner's banner. For "ads_play_store_app" the web link is the
 * advertised app's package id.
 */
public class HajveriAdsData {

    private static final AdsModel[] ADS = {
            new AdsModel(1, "Daily Duas", "Example Developer",
                    "Duas for every day, in English and Urdu.",
                    "ads_play_store_app", "com.example.dailyduas", R.drawable.ic_ads_01),
            new AdsModel(2, "Prayer Times", "Example Developer",
                    "Prayer times and reminders for your city.",
                    "ads_play_store_app", "com.example.prayertimes", R.drawable.ic_ads_02),
            new AdsModel(3, "Qibla Compass", "Example Developer",
                    "Find the Qibla direction anywhere.",
                    "ads_play_store_app", "com.example.qiblacompass", R.drawable.ic_ads_03),
            new AdsModel(4, "Islamic Calendar", "Example Developer",
                    "Hijri dates and the year's events.",
                    "ads_play_store_app", "com.example.islamiccalendar", R.drawable.ic_ads_04)
    };

    /**
     * Returns a copy of the ad at index 0 to 3.
     */
    public static AdsModel getSingleAd(int index) {
        return new AdsModel(ADS[index]);
    }
}
