package com.calvodex.opm.android.utils;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;

import com.calvodex.opm.R;
import com.zoho.applock.AppLockThemeManager;

/**
 * App-lock theme that picks colors from the app's stored night-mode value. Each color getter
 * returns its light variant only when OPMDelegate's isdarkmode equals UI_MODE_NIGHT_NO. Any other
 * value, including UI_MODE_NIGHT_YES or an undefined mode, gives the dark variant. The title
 * color, typeface and theme id are fixed values.
 */
public class AppLockThemeUtil extends AppLockThemeManager {

  public int getPrimaryColor() {
    // Compared by equality with UI_MODE_NIGHT_NO only, so an unset mode gets dark colors.
    if(OPMDelegate.dINSTANCE.isdarkmode==Configuration.UI_MODE_NIGHT_NO) {
      return Color.rgb(0, 122, 255);  }
    else {
      return Color.rgb(33, 33, 33);  }
  }
    public int getAccentColor() {
      if(OPMDelegate.dINSTANCE.isdarkmode==Configuration.UI_MODE_NIGHT_NO) {
        return Color.rgb(0, 93, 203); }
      else {
        return Color.rgb(33, 33, 33);
      }
  }

    @Override
    public int getSettingsActionBarTitleColor() {
        // Returns the color int 0 in both modes.
        return 0;
    }

  public int getDefaultLabelColor() {
    if(OPMDelegate.dINSTANCE.isdarkmode==Configuration.UI_MODE_NIGHT_NO) {
      return Color.rgb(0, 122, 255);}
    else {
      return Color.rgb(255,255,255);
    }
    }

  public int getErrorLabelColor() {
    if(OPMDelegate.dINSTANCE.isdarkmode==Configuration.UI_MODE_NIGHT_NO) {
      return Color.rgb(0, 122, 255);  }
    else {
      return Color.rgb(255, 255, 255);  }
  }

  public int getAlertDialogButtonColor() {
    if(OPMDelegate.dINSTANCE.isdarkmode==Configuration.UI_MODE_NIGHT_NO) {
      return Color.rgb(0, 122, 255);  }
    else {
      return Color.rgb(255, 255, 255);  }
    }

  public int getSettingsBackground() {
    if(OPMDelegate.dINSTANCE.isdarkmode==Configuration.UI_MODE_NIGHT_NO) {
      return Color.rgb(255, 255, 255);  }
    else {
      return Color.rgb(33, 33, 33);  }
    }


  public int getHintTextColor() {
    if(OPMDelegate.dINSTANCE.isdarkmode==Configuration.UI_MODE_NIGHT_NO) {
      return Color.rgb(102, 102, 102);  }
    else {
      // The dark hint color is white with alpha 0xbf out of 0xff, about 75% opacity.
      return Color.argb(0xbf, 0xff, 0xff, 0xff);
    }
  }

  public int getTextColor() {
    if(OPMDelegate.dINSTANCE.isdarkmode==Configuration.UI_MODE_NIGHT_NO) {
      return Color.rgb(68, 68, 68);  }
    else {
      // The dark text color is white with alpha 0xc7, slightly more opaque than the hint color.
      return Color.argb(0xc7, 0xff, 0xff, 0xff);
    }
  }

  public int getPasscodeLockBackground() {

    if (OPMDelegate.dINSTANCE.isdarkmode == Configuration.UI_MODE_NIGHT_NO) {
      return Color.rgb(255, 255, 255);
    } else {
      return Color.rgb(33, 33, 33);
    }
  }

  public Typeface getTextTypeface() {
        // Returns null in both modes.
        return null;
    }

    public int getThemeId() {
        return R.style.OpMangerTheme;
    }
}
