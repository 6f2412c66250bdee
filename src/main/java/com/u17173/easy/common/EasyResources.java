/*
 * Looks up app resources by name instead of by generated ID, using getIdentifier against the
 * context's own package, then reads the value. Each lookup has an overload without a Context that
 * gets one from getContext, which prefers the alive activity and falls back to the application. A
 * null context or an unknown name never throws out of the value getters: strings come back empty,
 * integers and dimensions as zero, drawables as null and colors as black. The ID getters return 0
 * in those cases.
 */
package com.u17173.easy.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 资源助手
 */
public class EasyResources {

  public static int getStringId(String name) {
    return getStringId(getContext(), name);
  }

  public static int getStringId(Context context, String name) {
    // getIdentifier yields 0 for an unknown name. The value getters pass that 0 on, and the
    // NotFoundException it causes is what their catch blocks turn into defaults.
    return context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
  }

  public static String getString(String name) {
    return getString(getContext(), name);
  }

  public static String getString(Context context, String name) {
    String str;
    try {
      str = context == null ? "" : context.getResources().getString(getStringId(context, name));
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
      str = "";
    }
    return str;
  }

  public static String getString(String name, Object... args) {
    return getString(getContext(), name, args);
  }

  public static String getString(Context context, String name, Object... args) {
    String str;
    try {
      // The args fill the string's format placeholders, e.g. a resource "Level %1$d" with args 5
      // gives "Level 5". Unlike the plain overload, a missing resource here is swallowed without a
      // stack trace.
      str = context == null ? "" : context.getResources().getString(getStringId(context, name), args);
    } catch (Resources.NotFoundException e) {
      str = "";
    }
    return str;
  }

  public static int getId(String name) {
    return getId(getContext(), name);
  }

  public static int getId(Context context, String name) {
    return context == null ? 0 : context.getResources().getIdentifier(name, "id", context.getPackageName());
  }

  public static int getLayoutId(String name) {
    return getLayoutId(getContext(), name);
  }

  public static int getLayoutId(Context context, String name) {
    return context == null ? 0 : context.getResources().getIdentifier(name, "layout", context.getPackageName());
  }

  public static int getDrawableId(String name) {
    return getDrawableId(getContext(), name);
  }

  public static int getDrawableId(Context context, String name) {
    return context == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
  }

  public static Drawable getDrawable(String name) {
    return getDrawable(getContext(), name);
  }

  public static Drawable getDrawable(Context context, String name) {
    Drawable drawable = null;
    if (context != null) {
      try {
        // From Lollipop the drawable is resolved against the context's theme, so theme attributes
        // inside it follow the activity whenever getContext picked one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          drawable = context.getResources().getDrawable(getDrawableId(context, name), context.getTheme());
        } else {
          drawable = context.getResources().getDrawable(getDrawableId(context, name));
        }
      }
      catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }
    return drawable;
  }

  public static int getIntegerId(String name) {
    return getIntegerId(getContext(), name);
  }

  public static int getIntegerId(Context context, String name) {
    return context == null ? 0 : context.getResources().getIdentifier(name, "integer", context.getPackageName());
  }

  public static int getInteger(String name) {
    return getInteger(getContext(), name);
  }

  public static int getInteger(Context context, String name) {
    int integer = 0;
    if (context != null) {
      try {
        integer = context.getResources().getInteger(getIntegerId(context, name));
      } catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }
    return integer;
  }

  public static int getColorId(String name) {
    return getColorId(getContext(), name);
  }

  public static int getColorId(Context context, String name) {
    return context == null ? 0 : context.getResources().getIdentifier(name, "color", context.getPackageName());
  }

  public static int getColor(String name) {
    return getColor(getContext(), name);
  }

  public static int getColor(Context context, String name) {
    // Black is what callers get when the context is null or the color name is unknown.
    int color = Color.BLACK;
    if (context != null) {
      try {
        // The themed getColor overload only exists from Marshmallow; earlier releases use the
        // unthemed call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          color = context.getResources().getColor(getColorId(context, name), context.getTheme());
        } else {
          color = context.getResources().getColor(getColorId(context, name));
        }
      }
      catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }
    return color;
  }

  public static int getDimenId(String name) {
    return getDimenId(getContext(), name);
  }

  public static int getDimenId(Context context, String name) {
    return context == null ? 0 : context.getResources().getIdentifier(name, "dimen", context.getPackageName());
  }

  public static float getDimen(String name) {
    return getDimen(getContext(), name);
  }

  public static float getDimen(Context context, String name) {
    float px = 0;
    if (context != null) {
      try {
        // getDimension returns the value already converted to pixels for the current display
        // metrics, e.g. 10dp on a density of 2.0 gives 20.0.
        px = context.getResources().getDimension(getDimenId(context, name));
      }  catch (Resources.NotFoundException e) {
        e.printStackTrace();
      }
    }
    return px;
  }

  public static int getStyleId(String name) {
    return getStyleId(getContext(), name);
  }

  public static int getStyleId(Context context, String name) {
    return context == null ? 0 :  context.getResources().getIdentifier(name, "style", context.getPackageName());
  }

  /**
   * Preferring the alive activity gives the themed lookups above that activity's theme; the
   * application is only used when no activity is alive.
   */
  private static Context getContext() {
    Context context = EasyActivity.getInstance().getAliveActivity();
    if (context == null) {
      context = EasyApp.getInstance().getApp();
    }
    return context;
  }
}
