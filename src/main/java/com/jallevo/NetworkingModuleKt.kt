/*
 * A Koin module that wires the binary API networking: one shared connection pool built from
 * runtime properties, a client factory that uses that pool with fixed timeouts, and an API
 * composer factory. Every binding here uses the Global qualifier, and two further networking
 * modules are included.
 */
@file:JvmName("NetworkingModuleKt")

package com.jallevo

import com.jallevo.features.RuntimeProperties
import com.jallevo.networking.BinaryApiConnectionsKeepAliveLimit
import com.jallevo.networking.BinaryApiIdleConnectionsLimit
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.client.ConnectionPool
import com.jallevo.networking.client.PCloudAPIClient
import com.jallevo.networking.serialization.Transformer
import com.jallevo.utils.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import org.koin.dsl.module

/**
 * Both timeouts are in seconds and are passed as Long with TimeUnit.SECONDS.
 */
private const val CONNECT_TIMEOUT = 15
private const val READ_WRITE_TIMEOUT = 30

val networkingModule = module {
    includes(PCloudNetworkingModule, PCloudPassNetworkingModule)
    // factory builds a new composer on each request, each with a freshly built transformer.
    factory(Global) {
        ApiComposer.create()
            .transformer(get<Transformer.Builder>(Global).build())
    }

    factory(Global) {
        PCloudAPIClient.newClient()
            .connectionPool(get<ConnectionPool>(Global))
            .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
            .readTimeout(READ_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(READ_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .callExecutor(Executors.IO)
            .addInterceptor(GlobalParametersInterceptor)
    }

    // single shares one pool with every client. The !! throws NullPointerException if either
    // runtime property has no value.
    single(Global) {
        ConnectionPool(
            RuntimeProperties.valueOf(BinaryApiIdleConnectionsLimit)!!.toInt(),
            RuntimeProperties.valueOf(BinaryApiConnectionsKeepAliveLimit)!!.toLong(),
            TimeUnit.SECONDS
        )
    }
}
