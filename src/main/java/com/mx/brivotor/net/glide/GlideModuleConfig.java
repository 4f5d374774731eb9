/*
 * Configures Glide's caches and network loading. applyOptions sizes the disk cache from the heap
 * limit, and sizes the memory cache and bitmap pool from Glide's MemorySizeCalculator defaults.
 * registerComponents makes Glide fetch GlideUrl requests through an OkHttp client that carries a
 * ProgressInterceptor.
 */
package com.mx.brivotor.net.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import app.glide.OkHttpUrlLoader;

import java.io.InputStream;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

public class GlideModuleConfig implements GlideModule {
    //最大运行内存的一半
    private int diskSize = (int) Runtime.getRuntime().maxMemory() / 2;
    private int memorySize = (int) Runtime.getRuntime().maxMemory() / 2;
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        //内存存储(memory)和磁盘存储(disk)
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskSize));
        // The calculator derives default sizes from the device's memory, and both sizes below come
        // from this one instance so the cache and the pool are sized together.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        //获取系统给我们的内存大小
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        //获取系统给我们的图片内存池内存大小
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        //使用系统计算的大小
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // A dedicated client is built here, so the interceptor applies only to image loads routed
        // through Glide.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 加入进度监听拦截器
        builder.addInterceptor(new ProgressInterceptor());
        OkHttpClient client = builder.build();
        // replace removes Glide's built-in GlideUrl to InputStream loaders, so every network image
        // load goes through this client and its interceptor.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
