package media.library.audio.epub.track.data.model

/** One audio resource of an audiobook EPUB, as the car's media browser plays it. */
data class EpubTrack(
    val mediaId: String,
    val title: String,
    val artist: String,
    val mediaUri: String,
    val iconUri: String
)
