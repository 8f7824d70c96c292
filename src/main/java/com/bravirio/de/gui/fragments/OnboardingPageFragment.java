package com.bravirio.de.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;

import java.util.Locale;

/**
 * One onboarding page, picked by the "page_nr" argument. The SMS preference chooses between two
 * sets of layouts with three pages each (0 to 2).
 */
public class OnboardingPageFragment extends Fragment {
    // Store instance variables based on arguments passed
    private int pageNumber = 0;
    /**
     * This is null until onCreateView runs. The image setters and updateTexts dereference it, so
     * they must not be called before the view exists.
     */
    private View pageView = null;
    /**
     * This is fixed in onCreate. onCreateView and updateTexts both branch on it, so they always
     * look up ids in the same layout set.
     */
    private boolean useAltLayout = false;

    public OnboardingPageFragment() {}

    /**
     * Chooses the world image from the device's default language code. Any language other than de,
     * es, fr or nl gets the English image. Nothing happens when the inflated layout has no such
     * image view.
     */
    private void setLanguageImage() {
        String lang = Locale.getDefault().getLanguage();
        final ImageView localImg = (ImageView) pageView.findViewById(R.id.onboard3_img_world);
        if (localImg != null) {
            if ("de".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_de);
            } else if ("es".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_es);
            } else if ("fr".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_fr);
            } else if ("nl".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_nl);
            } else {
                localImg.setImageResource(R.drawable.img_world_en);
            }
        }
    }

    /**
     * The alternate-layout counterpart covers more languages (cs, hu, it and pl as well). Every
     * other language falls back to the English image.
     */
    private void setAltLanguageImage() {
        String lang = Locale.getDefault().getLanguage();
        final ImageView localImg = (ImageView) pageView.findViewById(R.id.onboard_alt_1_img_world);
        if (localImg != null) {
            if ("de".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_alt_de);
            } else if ("es".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_alt_es);
            } else if ("fr".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_alt_fr);
            } else if ("nl".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_alt_nl);
            } else if ("cs".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_alt_cs);
            } else if ("hu".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_alt_hu);
            } else if ("it".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_alt_it);
            } else if ("pl".equalsIgnoreCase(lang)) {
                localImg.setImageResource(R.drawable.img_world_alt_pl);
            } else {
                localImg.setImageResource(R.drawable.img_world_alt_en);
            }
        }
    }

    /**
     * Reloads every text from string resources into the page that is already inflated, so the
     * texts resolve against the current locale. Page numbers outside 0 to 2 are left unchanged.
     * Each id must exist in the layout inflated for this page, otherwise the cast result is null
     * and setText throws.
     */
    public void updateTexts() {
        if (!useAltLayout) {
            switch(pageNumber) {
                case 0: ((TextView) pageView.findViewById(R.id.onboard1_header)).setText(R.string.onboard_1_header);
                        ((TextView) pageView.findViewById(R.id.onboard1_body)).setText(R.string.onboard_1_body);
                    break;
                case 1:
                        ((TextView) pageView.findViewById(R.id.onboard2_header)).setText(R.string.onboard_2_header);
                        ((TextView) pageView.findViewById(R.id.onboard2_intro)).setText(R.string.onboard_2_intro);
                        ((TextView) pageView.findViewById(R.id.onboard_body)).setText(R.string.onboard_2_item_1);
                        ((TextView) pageView.findViewById(R.id.onboard2_item2)).setText(R.string.onboard_2_item_2);
                        ((TextView) pageView.findViewById(R.id.onboard2_item3)).setText(R.string.onboard_2_item_3);
                        ((TextView) pageView.findViewById(R.id.onboard2_item4)).setText(R.string.onboard_2_item_4);
                    break;
                case 2:
                        ((TextView) pageView.findViewById(R.id.onboard3_header)).setText(R.string.onboard_3_header);
                        ((TextView) pageView.findViewById(R.id.onboard_body)).setText(R.string.onboard_3_body);
                        ((TextView) pageView.findViewById(R.id.onboard3_party)).setText(R.string.onboard_3_party);
                        // The world image depends on the locale just like the texts, so it is
                        // refreshed together with them.
                        setLanguageImage();
                    break;
            }
        } else {
            switch(pageNumber) {
                case 0: ((TextView) pageView.findViewById(R.id.onboard_alt_1_title)).setText(R.string.onboard_alt_1_header);
                        ((TextView) pageView.findViewById(R.id.onboard_alt_1_1)).setText(R.string.onboard_alt_1_1);
                        setAltLanguageImage();
                    break;
                // This page's rows use the onboard_alt_1_* view ids with strings 4 to 6. Those ids
                // must be present in onboard_alt_2.
                case 1: ((TextView) pageView.findViewById(R.id.onboard_alt_2_title)).setText(R.string.onboard_alt_2_header);
                        ((TextView) pageView.findViewById(R.id.onboard_alt_1_2)).setText(R.string.onboard_alt_1_4);
                        ((TextView) pageView.findViewById(R.id.onboard_alt_1_3)).setText(R.string.onboard_alt_1_5);
                        ((TextView) pageView.findViewById(R.id.onboard_alt_1_4)).setText(R.string.onboard_alt_1_6);
                    break;
                case 2: ((TextView) pageView.findViewById(R.id.onboard_alt_3_title)).setText(R.string.onboard_alt_3_header);
                        ((TextView) pageView.findViewById(R.id.onboard_alt_3_1)).setText(R.string.onboard_alt_3_1);
                        ((TextView) pageView.findViewById(R.id.onboard_alt_3_2)).setText(R.string.onboard_alt_3_2);
                        ((TextView) pageView.findViewById(R.id.onboard_alt_3_3)).setText(R.string.onboard_alt_3_3);
                    break;
            }
        }
    }

    // When fragment is created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the page stays at 0.
            this.pageNumber = args.getInt("page_nr");
        }
        // This is read once per fragment creation. Changing the preference later does not switch
        // the layout of a page that already exists.
        this.useAltLayout = AppPreferences.isSmsEnabled();
    }

    // Layout of pages.
    // Inflate the layout resource that'll be returned
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!useAltLayout) {
            switch(pageNumber) {
                case 0: pageView = inflater.inflate(R.layout.onboard_1, container, false); break;
                case 1: pageView = inflater.inflate(R.layout.onboard_2, container, false); break;
                case 2: pageView = inflater.inflate(R.layout.onboard_3, container, false);
                        // The image can only be set after pageView is assigned, which is why this
                        // call follows the inflate.
                        setLanguageImage();
                        break;
                // Any other page number shows the first page's layout.
                default: pageView = inflater.inflate(R.layout.onboard_1, container, false); break;
            }
        } else {
            switch(pageNumber) {
                case 0: pageView = inflater.inflate(R.layout.onboard_alt_1, container, false);
                        setAltLanguageImage();
                        break;
                case 1: pageView = inflater.inflate(R.layout.onboard_alt_2, container, false); break;
                // The same text is set in code on all three emoji views.
                case 2: pageView = inflater.inflate(R.layout.onboard_alt_3, container, false);
                        ((TextView) pageView.findViewById(R.id.onboard_alt_3_emoji_1)).setText("\uD83C\uDF89");
                        ((TextView) pageView.findViewById(R.id.onboard_alt_3_emoji_2)).setText("\uD83C\uDF89");
                        ((TextView) pageView.findViewById(R.id.onboard_alt_3_emoji_3)).setText("\uD83C\uDF89");
                        break;
                default: pageView = inflater.inflate(R.layout.onboard_alt_1, container, false); break;
            }
        }
        return pageView;
    }
}
