/*
 * Shows basic display and CPU facts and lists entries that each open one of the app's dialogs with
 * fixed sample arguments. onCreateView finds the four info text views and the 21 dialog entries
 * and registers the fragment as the click listener for those entries. onActivityCreated runs after
 * onCreateView and fills the info views from BravirioUtils, the resource configuration, the
 * display metrics and the os.arch system property. onClick maps the clicked view id to a dialog
 * class and builds it with the activity saved in onCreate. It then calls create() and then show().
 */
package com.bravirio.de.gui.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravirio.de.R.id;
import com.bravirio.de.R.layout;
import com.bravirio.de.R.string;
import com.bravirio.de.common.FeedbackReason;
import com.bravirio.de.gui.dialogs.AccountLockedDialog;
import com.bravirio.de.gui.dialogs.DeleteElementsDialog;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.ExitConfirmDialog;
import com.bravirio.de.gui.dialogs.FreeCallDialog;
import com.bravirio.de.gui.dialogs.InfoDialog;
import com.bravirio.de.gui.dialogs.MarketInfoDialog;
import com.bravirio.de.gui.dialogs.MessageDialog2;
import com.bravirio.de.gui.dialogs.NetworkCheckDialog;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.gui.dialogs.RatingDialog;
import com.bravirio.de.gui.dialogs.RegistrationDialog;
import com.bravirio.de.gui.dialogs.RestartDialog;
import com.bravirio.de.gui.dialogs.RoamingDialog;
import com.bravirio.de.gui.dialogs.SupportDialog;
import com.bravirio.de.gui.dialogs.SupportErrorDialog;
import com.bravirio.de.gui.dialogs.TopupDialog;
import com.bravirio.de.gui.dialogs.TopupDialog2;
import com.bravirio.de.gui.dialogs.TopupDiscountDialog;
import com.bravirio.de.gui.dialogs.VerifyNumberDialog;
import com.bravirio.de.gui.dialogs.WrongSmsNumberDialog;
import com.bravirio.de.utils.BravirioUtils;

import com.bravirio.de.utils.DialogHelper;

public class DeviceInfoFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG = DeviceInfoFragment.class.getName();
    private Activity activity;
    private TextView screenSizeText;
    private TextView screenTypeText;
    private TextView densityText;
    private TextView cpuText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Every text view written below was found in onCreateView, which the framework runs before
        // this callback.
        super.onActivityCreated(savedInstanceState);

        // Screen size
        int height = BravirioUtils.getScreenHeight(activity);
        // Width and height come from BravirioUtils and are shown width first, for example "Screen
        // size: 1080x1920".
        int width = BravirioUtils.getScreenWidth(activity);
        screenSizeText.setText("Screen size: " + width + "x" + height);

        // Screen type
        Configuration config = new Configuration();
        config.setToDefaults();
        int screenLayout = getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits of screenLayout and drops the other layout flags; a
        // size outside the four listed, including undefined, shows "Not defined".
        switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            screenTypeText.setText("Small screen");
            break;

        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            screenTypeText.setText("Normal screen");
            break;

        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            screenTypeText.setText("Large screen");
            break;

        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            screenTypeText.setText("XLarge screen");
            break;

        default:
            screenTypeText.setText("Not defined");
            break;
        }

        // Density
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Only the exact values listed get a label; any other density, such as 400 or 560, leaves
        // densityText as the layout defines it.
        switch (densityDpi) {
        case 160:
            densityText.setText("Density: MDPI");
            break;

        case 240:
            densityText.setText("Density: HDPI");
            break;

        case 320:
            densityText.setText("Density: XHDPI");
            break;

        case 480:
            densityText.setText("Density: XXHDPI");
            break;

        case 640:
            densityText.setText("Density: XXXHDPI");
            break;

        case 120:
            densityText.setText("Density: LDPI");
            break;
        }

        // CPU
        String cpuABI = System.getProperty("os.arch");
        // The os.arch system property is shown as reported, with no mapping to ABI names.
        cpuText.setText(DialogHelper.createBuilder("CPU: ").append(cpuABI).toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The activity is kept for the BravirioUtils screen queries and for building every dialog
        // in onClick.
        activity = getActivity();
        activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(layout.view_device_info_fragment, container, false);
        // These four views must exist in view_device_info_fragment, because onActivityCreated
        // writes to them without null checks.
        screenSizeText = (TextView) rootView.findViewById(id.deviceInfoScreenSize);
        screenTypeText = (TextView) rootView.findViewById(id.deviceInfoScreenType);
        densityText = (TextView) rootView.findViewById(id.deviceInfoDensity);
        cpuText = (TextView) rootView.findViewById(id.deviceInfoCpu);

        // Dialogs
        TextView dialog1 = (TextView) rootView.findViewById(id.deviceInfoWrongSmsNumberDialog);
        // Each entry's view id is also the key that onClick switches on to pick a dialog.
        TextView dialog2 = (TextView) rootView.findViewById(id.deviceInfoVerifyNumberDialog);
        TextView dialog3 = (TextView) rootView.findViewById(id.deviceInfoTopupDialog2);
        TextView dialog4 = (TextView) rootView.findViewById(id.deviceInfoTopupDialog);
        TextView dialog5 = (TextView) rootView.findViewById(id.deviceInfoInfoDialog);
        TextView dialog6 = (TextView) rootView.findViewById(id.deviceInfoSupportErrorDialog);
        TextView dialog7 = (TextView) rootView.findViewById(id.deviceInfoRoamingDialog);
        TextView dialog8 = (TextView) rootView.findViewById(id.deviceInfoMarketInfoDialog);
        TextView dialog9 = (TextView) rootView.findViewById(id.deviceInfoRestartDialog);
        TextView dialog10 = (TextView) rootView.findViewById(id.deviceInfoRegistrationDialog);
        TextView dialog11 = (TextView) rootView.findViewById(id.deviceInfoRatingDialog);
        TextView dialog12 = (TextView) rootView.findViewById(id.deviceInfoExitConfirmDialog);
        TextView dialog13 = (TextView) rootView.findViewById(id.deviceInfoNetworkCheckDialog);
        TextView dialog14 = (TextView) rootView.findViewById(id.deviceInfoOpenSettingsDialog);
        TextView dialog15 = (TextView) rootView.findViewById(id.deviceInfoSupportDialog);
        TextView dialog16 = (TextView) rootView.findViewById(id.deviceInfoErrorDialog);
        TextView dialog17 = (TextView) rootView.findViewById(id.deviceInfoMessageDialog);
        TextView dialog18 = (TextView) rootView.findViewById(id.deviceInfoAccountLockedDialog);
        TextView dialog19 = (TextView) rootView.findViewById(id.deviceInfoFreeCallDialog);
        TextView dialog20 = (TextView) rootView.findViewById(id.deviceInfoTopupDiscountDialog);
        TextView dialog21 = (TextView) rootView.findViewById(id.deviceInfoDeleteElementsDialog);

        // The 21 entries are registered in two calls, of eleven and ten views; together they cover
        // every id that onClick handles.
        BravirioUtils.setClickListeners(this,
            dialog1, dialog2, dialog3, dialog4, dialog5, dialog6,
            dialog7, dialog8, dialog9, dialog10, dialog21);
        BravirioUtils.setClickListeners(this,
            dialog11, dialog12, dialog13, dialog14, dialog15, dialog16,
            dialog17, dialog18, dialog19, dialog20);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void onClick(View v)
    {
        // Each case builds a new dialog on every click, so tapping an entry twice opens two
        // instances; views whose id has no case do nothing.
        switch (v.getId()) {
        case id.deviceInfoWrongSmsNumberDialog: {
            // Gets null as its second argument, as the FreeCall, TopupDiscount and DeleteElements
            // previews also do.
            WrongSmsNumberDialog dialog = new WrongSmsNumberDialog(activity, null);
            dialog.create();
            dialog.show();
            break;
        }

        case id.deviceInfoVerifyNumberDialog: {
            // Gets the same fixed digit string that the TopupDialog2, Roaming, Registration,
            // ExitConfirm, NetworkCheck and AccountLocked previews use.
            VerifyNumberDialog dialog = new VerifyNumberDialog(activity, null, "004912345678");
            dialog.create();
            dialog.show();
            break;
        }

        // TopupDialog and TopupDialog2 have separate entries and take different arguments; the
        // second takes the digit string and two booleans.
        case id.deviceInfoTopupDialog: {
            TopupDialog dialog = new TopupDialog(activity, null);
            dialog.create();
            dialog.show();
            break;
        }

        case id.deviceInfoTopupDialog2: {
            TopupDialog2 dialog = new TopupDialog2(activity, "004912345678", true, false);
            dialog.create();
            dialog.show();
            break;
        }

        // Uses the same argument pattern as TopupDialog2 and NetworkCheckDialog: the digit string,
        // true, then false.
        case id.deviceInfoRoamingDialog: {
            RoamingDialog dialog = new RoamingDialog(activity, "004912345678", true, false);
            dialog.create();
            dialog.show();
            break;
        }

        case id.deviceInfoInfoDialog: {
            InfoDialog dialog = new InfoDialog(activity);
            dialog.create();
            dialog.show();
            break;
        }

        case id.deviceInfoSupportErrorDialog: {
            // The dotted string is passed through unchanged; the SupportDialog case reuses the
            // same value.
            SupportErrorDialog dialog = new SupportErrorDialog(activity, "123.456.789");
            dialog.create();
            dialog.show();
            break;
        }

        case id.deviceInfoMarketInfoDialog: {
            MarketInfoDialog dialog = new MarketInfoDialog(activity);
            dialog.create();
            dialog.show();
            break;
        }

        case id.deviceInfoRestartDialog: {
          RestartDialog dialog = new RestartDialog(activity);
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoRegistrationDialog: {
          RegistrationDialog dialog = new RegistrationDialog(activity, "004912345678");
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoRatingDialog: {
          RatingDialog dialog = new RatingDialog(activity);
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoExitConfirmDialog: {
          // Takes the digit string and a single true flag.
          ExitConfirmDialog dialog = new ExitConfirmDialog(activity, "004912345678", true);
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoNetworkCheckDialog: {
          NetworkCheckDialog dialog = new NetworkCheckDialog(activity, "004912345678", true, false);
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoOpenSettingsDialog: {
          // Given two string resource ids, title first, rather than literal text.
          OpenSettingsDialog dialog = new OpenSettingsDialog(activity, string.openSettingsTitle, string.open_settings);
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoSupportDialog: {
          // The feedback reason is passed as the enum constant's toString() value, not as the enum
          // itself.
          SupportDialog dialog = new SupportDialog(activity, "This is a test error message!", "testuser", "123.456.789",
              "This is a test error mail!", FeedbackReason.ACCOUNT_CHANGED.toString());
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoErrorDialog: {
          ErrorDialog dialog = new ErrorDialog(activity, "This is a test error message!");
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoMessageDialog: {
          // Besides the activity and the message text, the only argument is a false flag.
          MessageDialog2 dialog = new MessageDialog2(activity, "This is a test error message!", false);
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoAccountLockedDialog: {
          AccountLockedDialog dialog = new AccountLockedDialog(activity, "004912345678");
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoFreeCallDialog: {
          FreeCallDialog dialog = new FreeCallDialog(activity, null);
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoTopupDiscountDialog: {
          TopupDiscountDialog dialog = new TopupDiscountDialog(activity, null);
          dialog.create();
          dialog.show();
          break;
        }

        case id.deviceInfoDeleteElementsDialog: {
            // The int argument is a fixed value, and the second argument is null, as in the other
            // previews that take one.
            DeleteElementsDialog dialog = new DeleteElementsDialog(activity, null, 119);
            dialog.create();
            dialog.show();
            break;
          }
        }
    }
}
