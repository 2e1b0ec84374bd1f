/*
 * Builds one pager page from its argument Bundle, which carries the title, caption, caption
 * visibility, asset path and shared PhotoViewerSettings, and which the fragment manager keeps
 * across recreation. onCreateView inflates the page, shows or hides the caption panel, loads the
 * asset through Glide and registers the photo for the context menu. setCaptionsVisible writes the
 * new state into the arguments first, so the state holds even when no view exists.
 */
package com.mivorio.dev5592.app274057;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * One page of the detail pager: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
    private static final String ARG_SETTINGS = "settings";

    private View captionPanel;

    /**
     * Use this instead of the constructor, because only this fills the arguments that onCreateView
     * and setCaptionsVisible read.
     */
    static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, PhotoViewerSettings settings) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        args.putSerializable(ARG_SETTINGS, settings);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        DrawableRequestBuilder<Uri> request = Glide.with(this)
                .load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET_PATH)));
        // Keeps the decoded photo within what the hardware canvas can draw, once that is known.
        if (TextureLimits.maxWidth > 0 && TextureLimits.maxHeight > 0) {
            // For example, limits of 4096 by 2048 make Glide decode the photo no larger than 4096
            // by 2048. While either limit is 0, the photo loads without this cap.
            request = request.override(TextureLimits.maxWidth, TextureLimits.maxHeight);
        }
        ImageView photo = view.findViewById(R.id.photo);
        request.into(photo);
        // A long-press on the photo opens the activity's context menu (set as wallpaper).
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the panel lets setCaptionsVisible skip view work between onDestroyView and the
        // next onCreateView.
        captionPanel = null;
    }

    /**
     * Shows or hides the caption panel, fading it when animate is set. The state is kept in the
     * arguments, so a view created later starts with it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The fade lasts the settings' captionFadeDuration, in milliseconds.
            fade.setDuration(((PhotoViewerSettings) getArguments().getSerializable(ARG_SETTINGS)).captionFadeDuration);
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
