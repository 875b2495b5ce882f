/*
 * Carries playback state between the player screen and the audio services as a Parcelable.
 * Thirty-one package-private fields are written and read in one fixed order by writeToParcel and
 * the Parcel constructor, and copy() reuses that pair to clone a state. Callers fill a state
 * through the nested builder, whose setters mutate one private instance, and read it back through
 * getters, several of which are named differently from the fields they return. No field is
 * validated.
 */
package uk.co.welvonia.glassboxx.playback.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The one message between the player screen and the audio services: state snapshots from
 * AudioPlayerService and PreviewService, commands from PlayerViewModel. Built with
 * ArtworkUpdatedEvent; each build() hands out its own copy. Volume -1 means "keep the volume",
 * speed 0 "keep the speed".
 */
public final class PlaybackState implements Parcelable {
    /**
     * Booleans travel as ints 1 or 0; on reading, any nonzero int counts as true.
     */
    boolean playing;
    boolean ready;
    boolean firstLoad;
    boolean endOfBook;
    boolean stopAtEnd;
    boolean timerFinished;
    boolean fromService;
    boolean preview;
    boolean error;
    boolean changingTrack;
    boolean paused;
    boolean playRequested;
    boolean next;
    boolean previous;
    boolean seeking;
    boolean stopped;
    boolean restart;
    boolean fromStart;
    long duration;
    long position;
    long currentPosition;
    long timerDuration;
    long seekTo;
    int trackIndex;
    int total;
    int status;
    int requestType;
    String title;
    String remaining;
    /**
     * This initialiser also runs before the Parcel constructor's body, which overwrites it with
     * the value read, so a parcelled state keeps whatever volume was sent.
     */
    float volume = -1f;
    float speed = 0f;

    /**
     * Package-private, as is each field, so code outside this package gets instances from the
     * builder or from CREATOR.
     */
    PlaybackState() {
    }

    /**
     * Must read in exactly writeToParcel's order: 18 booleans, 5 longs, 4 ints, 2 strings and 2
     * floats. Changing only one side shifts every later read; for example, a new int written after
     * trackIndex would make total read that value and leave speed reading past the data.
     */
    PlaybackState(Parcel in) {
        playing = in.readInt() != 0;
        ready = in.readInt() != 0;
        firstLoad = in.readInt() != 0;
        endOfBook = in.readInt() != 0;
        stopAtEnd = in.readInt() != 0;
        timerFinished = in.readInt() != 0;
        fromService = in.readInt() != 0;
        preview = in.readInt() != 0;
        error = in.readInt() != 0;
        changingTrack = in.readInt() != 0;
        paused = in.readInt() != 0;
        playRequested = in.readInt() != 0;
        next = in.readInt() != 0;
        previous = in.readInt() != 0;
        seeking = in.readInt() != 0;
        stopped = in.readInt() != 0;
        restart = in.readInt() != 0;
        fromStart = in.readInt() != 0;
        duration = in.readLong();
        position = in.readLong();
        currentPosition = in.readLong();
        timerDuration = in.readLong();
        seekTo = in.readLong();
        trackIndex = in.readInt();
        total = in.readInt();
        status = in.readInt();
        requestType = in.readInt();
        title = in.readString();
        remaining = in.readString();
        volume = in.readFloat();
        speed = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(playing ? 1 : 0);
        out.writeInt(ready ? 1 : 0);
        out.writeInt(firstLoad ? 1 : 0);
        out.writeInt(endOfBook ? 1 : 0);
        out.writeInt(stopAtEnd ? 1 : 0);
        out.writeInt(timerFinished ? 1 : 0);
        out.writeInt(fromService ? 1 : 0);
        out.writeInt(preview ? 1 : 0);
        out.writeInt(error ? 1 : 0);
        out.writeInt(changingTrack ? 1 : 0);
        out.writeInt(paused ? 1 : 0);
        out.writeInt(playRequested ? 1 : 0);
        out.writeInt(next ? 1 : 0);
        out.writeInt(previous ? 1 : 0);
        out.writeInt(seeking ? 1 : 0);
        out.writeInt(stopped ? 1 : 0);
        out.writeInt(restart ? 1 : 0);
        out.writeInt(fromStart ? 1 : 0);
        out.writeLong(duration);
        out.writeLong(position);
        out.writeLong(currentPosition);
        out.writeLong(timerDuration);
        out.writeLong(seekTo);
        out.writeInt(trackIndex);
        out.writeInt(total);
        out.writeInt(status);
        out.writeInt(requestType);
        out.writeString(title);
        out.writeString(remaining);
        out.writeFloat(volume);
        out.writeFloat(speed);
    }

    @Override
    public int describeContents() {
        // 0, since no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcel and Bundle look up this static CREATOR by name to rebuild a state, so it must stay
     * public static final.
     */
    public static final Creator<PlaybackState> CREATOR = new Creator<PlaybackState>() {
        @Override
        public PlaybackState createFromParcel(Parcel in) {
            return new PlaybackState(in);
        }

        @Override
        public PlaybackState[] newArray(int size) {
            return new PlaybackState[size];
        }
    };

    PlaybackState copy() {
        // Round-trips this object through a pooled Parcel, so the copy holds no reference to this
        // instance and later builder changes don't reach it.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            // Rewinds to the start, because the write left the position at the end of the data,
            // where the reads would find nothing.
            parcel.setDataPosition(0);
            return new PlaybackState(parcel);
        } finally {
            // Runs even if reading throws, so the pooled Parcel is handed back either way.
            parcel.recycle();
        }
    }

    // Snapshot side (the screen reads these) and command side (the service reads these).
    public boolean isPlaying() {
        return playing;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    // The preview service marks a preview the player can't play as an error; book details reads it here.
    public boolean isFinished() {
        return error;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getBufferedPosition() {
        return 0L;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getTrackCount() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isError() {
        return error;
    }

    public boolean isFromService() {
        return fromService;
    }

    public boolean isSleepTimerFinished() {
        return timerFinished;
    }

    public boolean isSleepTimerEndOfTrack() {
        // Reads endOfBook, the flag setEndOfBook fills.
        return endOfBook;
    }

    public String getSleepTimerRemaining() {
        return remaining;
    }

    public float getSpeed() {
        return speed;
    }

    public float getVolume() {
        return volume;
    }

    public boolean getLoadTrack() {
        // Reads the flag setChangingTrack fills.
        return changingTrack;
    }

    public boolean getPlayRequested() {
        return playRequested;
    }

    public boolean getPauseRequested() {
        // Reads the flag setPaused fills.
        return paused;
    }

    public boolean getNextRequested() {
        return next;
    }

    public boolean getPreviousRequested() {
        return previous;
    }

    /**
     * isStopAtEndSelected and isStopAtEnd read the same field, so setStopAtEnd drives both.
     */
    public boolean isStopAtEndSelected() {
        return stopAtEnd;
    }

    public boolean isStopAtEnd() {
        return stopAtEnd;
    }

    public int getRequestType() {
        return requestType;
    }

    public long getSeekPosition() {
        // Reads position, the same field getPosition returns, as filled by setPosition.
        return position;
    }

    public boolean isSeekAbsolute() {
        // Reads the flag setSeeking fills.
        return seeking;
    }

    public boolean isForward() {
        // True whenever playing is false, so one setPlaying call decides both isPlaying and
        // isForward.
        return !playing;
    }

    public long getTimerDuration() {
        return timerDuration;
    }

    /** Chained builder of a PlaybackState. */
    public static final class ArtworkUpdatedEvent {
        /**
         * Each builder owns one mutable state that its setters change in place. Values therefore
         * stay set across build() calls until overwritten, and a state already built is unaffected
         * by later setters.
         */
        private final PlaybackState state = new PlaybackState();

        public PlaybackState build() {
            return state.copy();
        }

        public ArtworkUpdatedEvent setPlaying(boolean value) {
            // Each setter stores its value unchecked and returns this builder so calls chain, e.g.
            // new ArtworkUpdatedEvent().setPlayRequested(true).setTrackIndex(2).build().
            state.playing = value;
            return this;
        }

        public ArtworkUpdatedEvent setReady(boolean value) {
            state.ready = value;
            return this;
        }

        public ArtworkUpdatedEvent setFirstLoad(boolean value) {
            state.firstLoad = value;
            return this;
        }

        public ArtworkUpdatedEvent setEndOfBook(boolean value) {
            state.endOfBook = value;
            return this;
        }

        public ArtworkUpdatedEvent setStopAtEnd(boolean value) {
            state.stopAtEnd = value;
            return this;
        }

        public ArtworkUpdatedEvent setTimerFinished(boolean value) {
            state.timerFinished = value;
            return this;
        }

        public ArtworkUpdatedEvent setFromService(boolean value) {
            state.fromService = value;
            return this;
        }

        public ArtworkUpdatedEvent setPreview(boolean value) {
            state.preview = value;
            return this;
        }

        public ArtworkUpdatedEvent setError(boolean value) {
            state.error = value;
            return this;
        }

        public ArtworkUpdatedEvent setChangingTrack(boolean value) {
            state.changingTrack = value;
            return this;
        }

        public ArtworkUpdatedEvent setPaused(boolean value) {
            state.paused = value;
            return this;
        }

        public ArtworkUpdatedEvent setPlayRequested(boolean value) {
            state.playRequested = value;
            return this;
        }

        public ArtworkUpdatedEvent setNext(boolean value) {
            state.next = value;
            return this;
        }

        public ArtworkUpdatedEvent setPrevious(boolean value) {
            state.previous = value;
            return this;
        }

        public ArtworkUpdatedEvent setSeeking(boolean value) {
            state.seeking = value;
            return this;
        }

        public ArtworkUpdatedEvent setStopped(boolean value) {
            state.stopped = value;
            return this;
        }

        public ArtworkUpdatedEvent setRestart(boolean value) {
            state.restart = value;
            return this;
        }

        public ArtworkUpdatedEvent setFromStart(boolean value) {
            state.fromStart = value;
            return this;
        }

        public ArtworkUpdatedEvent setDuration(long value) {
            state.duration = value;
            return this;
        }

        public ArtworkUpdatedEvent setPosition(long value) {
            state.position = value;
            return this;
        }

        public ArtworkUpdatedEvent setCurrentPosition(long value) {
            state.currentPosition = value;
            return this;
        }

        public ArtworkUpdatedEvent setTimerDuration(long value) {
            state.timerDuration = value;
            return this;
        }

        public ArtworkUpdatedEvent setSeekTo(long value) {
            state.seekTo = value;
            return this;
        }

        public ArtworkUpdatedEvent setTrackIndex(int value) {
            state.trackIndex = value;
            return this;
        }

        public ArtworkUpdatedEvent setTotal(int value) {
            state.total = value;
            return this;
        }

        public ArtworkUpdatedEvent setStatus(int value) {
            state.status = value;
            return this;
        }

        public ArtworkUpdatedEvent setRequestType(int value) {
            state.requestType = value;
            return this;
        }

        public ArtworkUpdatedEvent setTitle(String value) {
            state.title = value;
            return this;
        }

        public ArtworkUpdatedEvent setRemaining(String value) {
            state.remaining = value;
            return this;
        }

        public ArtworkUpdatedEvent setVolume(float value) {
            // Setting -1f again puts back the keep-the-volume default after a value was set.
            state.volume = value;
            return this;
        }

        public ArtworkUpdatedEvent setSpeed(float value) {
            // Setting 0f again puts back the keep-the-speed default.
            state.speed = value;
            return this;
        }

    }
}
