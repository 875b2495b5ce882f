package uk.co.welvonia.glassboxx.di

import android.content.Context
import d.f.a.b.g3.w
import d.f.a.b.h3.r0
import d.f.a.b.n2
import kotlin.c0.r
import org.readium.r2.lcp_r2.LcpService
import org.readium.r2.streamer.Streamer
import uk.co.welvonia.glassboxx.UApplication

/**
 * Every Streamer built by this object also starts the shared server, so each call to
 * createStreamer repeats that side effect.
 */
object ReaderModule {

    // Content type music (2), usage media (1)
    fun audioAttributes(): d.f.a.b.t2.p {
        return d.f.a.b.t2.p.b().b(2).c(1).a()
    }

    fun dataSourceFactory(context: Context): w {
        return w(context, r0.c0(
            context, "ua")
        )
    }

    fun createPlayer(context: Context, audioAttributes: d.f.a.b.t2.p): n2 {
        return n2.b(context).z().apply {
            q1(audioAttributes, true)
            r1(true)
        }
    }

    fun createStreamer(context: Context): Streamer {
        r.h()
        val lcpService = LcpService(context)
            ?: throw Exception("liblcp is missing on the classpath")

        val contentProtections =
            r.d(lcpService.contentProtection())

        val streamer = Streamer(context, contentProtections = contentProtections)
        UApplication.startServerWithCss(UApplication.server)
        return streamer
    }

    fun createStreamerWrapper(streamer: Streamer, context: Context): n.a.a.a.a.a.b.a {
        return n.a.a.a.a.a.b.a(streamer, context)
    }

}
