package com.dranoto.wallpapers.hipster.hd.core;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption. The caption state is kept
 * in the arguments, so a fragment restored after recreation shows it as it was.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    private BitmapLoader loader;
    private View captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, BitmapLoader loader) {
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(arguments.getString(CAPTION));
        captionArea = view.findViewById(R.id.caption_area);
        captionArea.setVisibility(arguments.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // A long-press on the photo opens the activity's context menu.
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        registerForContextMenu(photo);

        // A fragment that the FragmentManager restored was not handed a loader.
        if (loader == null) {
            loader = BitmapLoader.create(getActivity());
        }
        String path = arguments.getString(ASSET_PATH);
        photo.setTag(path);
        BitmapDrawable cachedImage = loader.load(path, new ImageCallback(photo, path));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the caption area; with animate it fades in or out.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionArea == null) {
            return;
        }
        if (visible) {
            captionArea.setVisibility(View.VISIBLE);
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            new AnimationStarter(captionArea, fade).run();
        }
        if (!visible) {
            captionArea.setVisibility(View.GONE);
        }
    }
}
