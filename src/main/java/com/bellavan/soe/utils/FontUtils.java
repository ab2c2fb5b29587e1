package com.bellavan.soe.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bellavan.soe.R;

/**
 * This class contains utils methods to deal with fonts
 */
public class FontUtils {

    /**
     * Gets the typeFace of the app
     *
     * @param fontStyle Style of the font
     * @param assets    Application assets
     * @return typeFace
     */
    public static Typeface getTypeFace(int fontStyle, AssetManager assets) {
        // fontStyle is an index from 0 to 4. Any other value falls back to Roboto-Regular, the
        // same as 0. Each file must exist under assets/fonts/, or createFromAsset throws.
        String pathFont = "fonts/";
        switch (fontStyle) {
            case 0:
                pathFont += "Roboto-Regular.ttf";
                break;
            case 1:
                pathFont += "RobotoCondensed-Bold.ttf";
                break;
            case 2:
                pathFont += "Aleo-Bold.otf";
                break;
            case 3:
                pathFont += "RobotoCondensed-Regular.ttf";
                break;
            case 4:
                pathFont += "Aleo-Regular.otf";
                break;
            default:
                pathFont += "Roboto-Regular.ttf";
                break;
        }

        // A new Typeface is loaded from assets on every call; nothing is cached.
        return Typeface.createFromAsset(assets, pathFont);
    }

    /**
     * Generates an Avatar based on a text
     *
     * @param context           Context of the application
     * @param avatarSize        Avatar size
     * @param avatarTextContent Avatar's Text content
     * @return Generated avatar with the passed params
     */
    public static TextDrawable generageTextAvatar(Context context, int avatarSize, String avatarTextContent) {
        int avatarBackgroundInt = context.getResources().getColor(R.color.locations_list_avatar_background);
        int avatarTextColor = context.getResources().getColor(R.color.black);
        // avatarSize is a dimension resource id, not a pixel count. The same value is used for
        // width and height, so the round avatar is a circle, not an oval.
        float avatarWitdh = context.getResources().getDimensionPixelSize(avatarSize);
        float avatarHeight = context.getResources().getDimensionPixelSize(avatarSize);

        // Style 1 selects RobotoCondensed-Bold, which both overloads use for the avatar text.
        return TextDrawable.builder()
                .beginConfig()
                .width((int) avatarWitdh)  // width in px
                .height((int) avatarHeight) // height in px
                .textColor(avatarTextColor)
                .useFont(FontUtils.getTypeFace(1, context.getAssets()))
                .fontSize(context.getResources().getDimensionPixelSize(R.dimen.main_home_locations_avatar_font_size))
                .endConfig()
                .buildRound(avatarTextContent, avatarBackgroundInt);
    }

    /**
     * Generates an Avatar based on a text
     *
     * @param context           Context of the application
     * @param avatarTextContent Avatar's Text content
     * @return Generated avatar with the passed params
     */
    public static TextDrawable generageTextAvatar(Context context, String avatarTextContent) {
        int avatarBackgroundInt = context.getResources().getColor(R.color.locations_list_avatar_background);
        int avatarTextColor = context.getResources().getColor(R.color.black);

        // Unlike the overload above, no width or height is set here, so the drawable takes the
        // size given by the view that shows it.
        return TextDrawable.builder()
                .beginConfig()
                .textColor(avatarTextColor)
                .useFont(FontUtils.getTypeFace(1, context.getAssets()))
                .fontSize(context.getResources().getDimensionPixelSize(R.dimen.main_home_locations_avatar_font_size))
                .endConfig()
                .buildRound(avatarTextContent, avatarBackgroundInt);
    }
}
