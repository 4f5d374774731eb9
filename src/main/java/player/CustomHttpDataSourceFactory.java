package player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * The HTTP data sources the video player streams through: the user agent, connect and read
 * timeouts and cross-protocol redirect rule that the player hands over.
 */
public class CustomHttpDataSourceFactory implements DataSource.Factory {

    private final DefaultHttpDataSource.Factory factory;

    public CustomHttpDataSourceFactory(String userAgent, @Nullable TransferListener listener,
                                       int connectTimeoutMillis, int readTimeoutMillis,
                                       boolean allowCrossProtocolRedirects) {
        factory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(listener)
                .setConnectTimeoutMs(connectTimeoutMillis)
                .setReadTimeoutMs(readTimeoutMillis)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
