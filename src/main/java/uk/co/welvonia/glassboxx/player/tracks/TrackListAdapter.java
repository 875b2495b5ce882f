/*
 * Shows a book's tracks as RecyclerView rows and highlights the row whose index equals
 * currentPosition. Submitted lists are diffed with TrackDiffCallback. Each bind restyles the row
 * from the JSON app config for night or light mode, labels it by position, formats its duration,
 * then applies selected or normal text. Row clicks pass the adapter position to the listener, and
 * setCurrentPosition redraws all rows when the highlight moves. The last-row divider check counts
 * the tracks in myBookResponse rather than the submitted list, so both need the same length.
 */
package uk.co.welvonia.glassboxx.player.tracks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.UApplication;
import uk.co.welvonia.glassboxx.model.MyBookResponseModel;
import uk.co.welvonia.glassboxx.model.TrackData;
import uk.co.welvonia.glassboxx.binding.PlayListRowBinding;
import uk.co.welvonia.glassboxx.dialogs.BookStorage;
import uk.co.welvonia.glassboxx.playback.notification.TimeFormatter;

public final class TrackListAdapter extends ListAdapter<TrackData, TrackListAdapter.TrackViewHolder> {
    private final Context context;
    private final OnTrackClickListener clickListener;
    private final MyBookResponseModel myBookResponse;
    /**
     * Index of the highlighted track, compared against each row's absolute adapter position in
     * bind.
     */
    private int currentPosition;
    private String logTag;

    public TrackListAdapter(Context context, MyBookResponseModel myBookResponseModel,
                            OnTrackClickListener bottomSheetItemClickListener,
                            int currentPosition) {
        // ListAdapter uses this callback to work out row-level updates when a new list is
        // submitted.
        super(new TrackDiffCallback());
        this.context = context;
        this.myBookResponse = myBookResponseModel;
        this.clickListener = bottomSheetItemClickListener;
        this.currentPosition = currentPosition;
        this.logTag = String.valueOf(TrackListAdapter.class.getSimpleName());
    }

    /**
     * Walks darkMode or lightMode, then playerActivityScreen, bottomSheet and trackList in the
     * config. A missing key or wrong type throws JSONException, which is logged, and any styles
     * set before the failure stay applied. A malformed colour string makes Color.parseColor throw
     * IllegalArgumentException, which this catch does not handle.
     */
    public final void applyStyles(PlayListRowBinding binding) {
        try {
            JSONObject appConfig = UApplication.Companion.getAppConfig();
            // The config holds separate style sets for dark and light mode
            JSONObject themeJSONObject;
            if (BookStorage.Helper.isNightMode(binding.getRoot().getContext())) {
                themeJSONObject = appConfig.getJSONObject("darkMode");
            } else {
                themeJSONObject = appConfig.getJSONObject("lightMode");
            }
            JSONObject playlistAdapterJSONObject = themeJSONObject.getJSONObject("playerActivityScreen").getJSONObject("bottomSheet").getJSONObject("trackList");
            JSONObject trackNameJsonObject = playlistAdapterJSONObject.getJSONObject("trackName");
            JSONObject trackLengthJSONObject = playlistAdapterJSONObject.getJSONObject("trackLength");
            binding.trackName.setTextSize((float) trackNameJsonObject.getInt("textSize"));
            binding.trackName.setTextColor(Color.parseColor(trackNameJsonObject.getString("textColor")));
            binding.trackLength.setTextSize((float) trackLengthJSONObject.getInt("textSize"));
            binding.trackLength.setTextColor(Color.parseColor(trackLengthJSONObject.getString("textColor")));
            binding.upperLine.setBackgroundColor(Color.parseColor(playlistAdapterJSONObject.getString("dividerColor")));
            binding.lowerLine.setBackgroundColor(Color.parseColor(playlistAdapterJSONObject.getString("dividerColor")));
            binding.container.setBackgroundColor(Color.parseColor(playlistAdapterJSONObject.getString("backgroundTint")));
            binding.container.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(playlistAdapterJSONObject.getString("backgroundTint"))));
            // The selected-row icon is tinted only for one app name, compared ignoring case.
            if ("Hope Books".equalsIgnoreCase(UApplication.Companion.getAppName())) {
                int parseColor = Color.parseColor(playlistAdapterJSONObject.getString("trackSelectedThumb"));
                binding.selectedIcon.setColorFilter(parseColor);
            }
        } catch (JSONException e) {
            Log.e(this.logTag, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        // Reads from the list last submitted to the ListAdapter, not from myBookResponse.
        TrackData currentItem = getItem(position);
        holder.bind(currentItem);
    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself.
        PlayListRowBinding inflate = PlayListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TrackViewHolder(inflate);
    }

    public final void setCurrentPosition(int position) {
        // An unchanged position does nothing. Otherwise notifyDataSetChanged rebinds every row, so
        // the old highlight is cleared and the new one drawn.
        if (this.currentPosition != position) {
            this.currentPosition = position;
            notifyDataSetChanged();
            Log.e("setCurrentTrack", "" + (position + 1) + this.currentPosition);
        }
    }

    public interface OnTrackClickListener {
        void onTrackClick(int position);
    }

    public final class TrackViewHolder extends RecyclerView.ViewHolder {
        private final PlayListRowBinding binding;

        public TrackViewHolder(PlayListRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // NO_POSITION is returned while a row is being removed or is not yet laid out. Clicks in
            // that state are dropped.
            binding.getRoot().setOnClickListener(view -> {
                int adapterPosition = TrackViewHolder.this.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    TrackListAdapter.this.clickListener.onTrackClick(adapterPosition);
                }
            });
        }

        public final void bind(TrackData trackData) {
            String formatTime;
            PlayListRowBinding playListRowBinding = this.binding;
            final TrackListAdapter trackListAdapter = TrackListAdapter.this;
            // Styles run first on every bind, so the fixed 15 or 16 sp sizes set at the end
            // override the config text sizes.
            trackListAdapter.applyStyles(playListRowBinding);
            // A bound row normally has a position of 0 or more, so its lower divider is hidden;
            // only a row at NO_POSITION (-1) keeps it visible here.
            if (getAbsoluteAdapterPosition() >= 0) {
                playListRowBinding.lowerLine.setVisibility(View.GONE);
            } else {
                playListRowBinding.lowerLine.setVisibility(View.VISIBLE);
            }
            int absoluteAdapterPosition = getAbsoluteAdapterPosition();
            ArrayList<TrackData> tracks = trackListAdapter.myBookResponse.getTracks();
            // If getTracks() returns null, trackCount is null and the unboxing below throws
            // NullPointerException. With 5 tracks, only the row at position 4 shows the lower
            // divider.
            Integer trackCount = tracks == null ? null : Integer.valueOf(tracks.size());
            // Only the last row shows its lower divider
            if (absoluteAdapterPosition == trackCount.intValue() - 1) {
                playListRowBinding.lowerLine.setVisibility(View.VISIBLE);
            }
            // The label is the track string resource with the 1-based position appended directly,
            // so position 2 gives the resource text followed by 3.
            playListRowBinding.trackName.setText(trackListAdapter.context.getResources().getString(R.string.track) + (getAbsoluteAdapterPosition() + 1));
            String duration = trackData.getDuration();
            // A duration without ':' is a number of seconds
            if (duration.contains(":")) {
                formatTime = trackData.getDuration();
            } else {
                TimeFormatter timeFormatter = TimeFormatter.INSTANCE;
                String duration2 = trackData.getDuration();
                // The seconds are scaled to milliseconds and then trimmed. 95 gives 00:01:35, then
                // 01:35; 3725 gives 01:02:05, then 1:02:05; 0 gives 00:00:00, then 00:00. A
                // non-numeric value throws NumberFormatException.
                formatTime = timeFormatter.formatTime(Long.parseLong(duration2) * 1000);
                if (formatTime.startsWith("00:")) {
                    formatTime = formatTime.substring(3);
                } else if (formatTime.startsWith("0")) {
                    formatTime = formatTime.substring(1);
                }
            }
            playListRowBinding.trackLength.setText(formatTime);
            if (trackListAdapter.getCurrentPosition() == getAbsoluteAdapterPosition()) {
                // Style 1 is bold and size unit 2 is sp, so the selected row is bold at 16 sp with
                // its icon shown.
                playListRowBinding.trackName.setTypeface((Typeface) null, 1);
                playListRowBinding.trackLength.setTypeface((Typeface) null, 1);
                playListRowBinding.selectedIcon.setVisibility(View.VISIBLE);
                playListRowBinding.trackName.setTextSize(2, 16.0F);
                playListRowBinding.trackLength.setTextSize(2, 16.0F);
            } else {
                playListRowBinding.trackName.setTypeface((Typeface) null, 0);
                playListRowBinding.trackLength.setTypeface((Typeface) null, 0);
                // INVISIBLE keeps the icon's space, so unselected rows keep the same layout as the
                // selected one.
                playListRowBinding.selectedIcon.setVisibility(View.INVISIBLE);
                playListRowBinding.trackName.setTextSize(2, 15.0F);
                playListRowBinding.trackLength.setTextSize(2, 15.0F);
            }
        }
    }

    public static final class TrackDiffCallback extends DiffUtil.ItemCallback<TrackData> {
        @Override
        public boolean areContentsTheSame(TrackData oldItem, TrackData newItem) {
            // Delegates to TrackData's equals, so that implementation decides whether a row needs
            // rebinding.
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(TrackData oldItem, TrackData newItem) {
            // Tracks count as the same item when their file names match; Objects.equals also
            // treats two null names as equal.
            return Objects.equals(oldItem.getFileName(), newItem.getFileName());
        }
    }
}
