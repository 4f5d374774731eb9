package transport;

import com.huawei.hms.network.embedded.p7_2;
import com.huawei.hms.network.embedded.r7_2;
import com.huawei.hms.network.embedded.t7_2;

import java.io.IOException;

/**
 * Http 响应构建器
 */
public final class ResponseBuilder {

    /**
     * 构建响应
     *
     * @param request 请求
     * @param chain   链
     * @return 始终返回 null
     * @throws IOException 异常
     */
    public static p7_2 buildResponse(t7_2 request, r7_2 chain) throws IOException {
        // Returns null for every request and chain; neither argument is read.
        return null;
    }
}
