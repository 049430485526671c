/*
 * Renders one detail page: a photo fetched through ImageCache, its title, and a caption that can
 * be shown or hidden with an optional fade. newInstance packs the asset path, texts and starting
 * caption state into the arguments and hands over the cache directly. onCreate reads the caption
 * flag back from saved state or arguments, and onCreateView binds the views and asks the cache for
 * the photo. captionsShown is kept even while the view is gone, so onSaveInstanceState and the
 * next onCreateView carry it over.
 */
package com.mivorio.dev736739.app830900;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a detail pager: the photo, its title and its caption, which can be hidden.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captions_shown";
    private static final long FADE_MILLIS = 300;

    private ImageCache imageCache;
    private boolean captionsShown;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The cache is a plain field, not an argument, so it is not restored when the system
        // recreates the fragment; onCreate then falls back to ImageCache.getInstance.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a caption toggled after creation survives
        // recreation. If the chosen bundle lacks the key, captions start shown.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionsShown = state.getBoolean(ARG_CAPTIONS_SHOWN, true);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Applied without a fade so the page opens already in its state, e.g. GONE at alpha 0 when
        // captions were hidden.
        setCaptionsShown(captionsShown, false);

        // As in the grids: the tag names the asset the view waits for, and a cache hit clears it.
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        photo.setTag(assetPath);
        // getDrawable receives a load task bound to this view and path. A null result leaves the
        // image empty with its tag still set.
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the reference dropped, setCaptionsShown and any pending fade end action skip the
        // view while the page has none.
        captionView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
    }

    /**
     * Shows or hides the caption, fading it when animate is set.
     */
    public void setCaptionsShown(boolean shown, boolean animate) {
        // Stored before the null check, so a change made while the view is gone still reaches
        // onSaveInstanceState and the next onCreateView.
        captionsShown = shown;
        if (captionView == null) {
            return;
        }
        // Cancelling a running fade stops its end action from applying an older visibility after
        // this call.
        captionView.animate().cancel();
        if (animate) {
            // Made visible first so a fade-in from GONE can be seen; on a fade-out it stays
            // visible until the end action hides it.
            captionView.setVisibility(View.VISIBLE);
            captionView.animate().alpha(shown ? 1f : 0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (captionView != null) {
                        // Reads the field rather than the shown argument, so the latest requested
                        // state decides the final visibility.
                        captionView.setVisibility(captionsShown ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } else {
            captionView.setAlpha(shown ? 1f : 0f);
            captionView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
