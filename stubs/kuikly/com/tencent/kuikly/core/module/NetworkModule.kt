// Stand-in for Kuikly's NetworkModule (not served): real HTTP through HttpURLConnection on a
// background thread; the callback comes back on the page's task queue (KuiklyHost.drain runs it).
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/** data: the JSON body (empty when it is none); success: a 2xx answer. */
typealias NetworkResponseCallback = (data: JSONObject, success: Boolean, errorMsg: String, response: NetworkResponse) -> Unit

class NetworkResponse(val statusCode: Int)

class NetworkModule : Module() {

    override fun moduleName(): String = MODULE_NAME

    fun requestGet(url: String, param: JSONObject, responseCallback: NetworkResponseCallback) {
        httpRequest(url, false, param, null, responseCallback)
    }

    /** GET sends param as the query, POST as a JSON body; headers are sent as given. */
    fun httpRequest(url: String, isPost: Boolean, param: JSONObject, headers: JSONObject?,
                    responseCallback: NetworkResponseCallback) {
        // Unlike Kuikly's NetworkModule, which hands the request to the native side through
        // toNative, this stub never calls toNative, so no entry reaches KuiklyHost.nativeCalls.
        // The request runs on a JVM thread, and its callback waits in the host's task queue until
        // drain runs it.
        pager.host.runInBackground({ request(url, isPost, param, headers) }) { result ->
            responseCallback(result.data, result.success, result.errorMsg, result.response)
        }
    }

    private class Result(val data: JSONObject, val success: Boolean, val errorMsg: String, val response: NetworkResponse)

    private fun request(url: String, isPost: Boolean, param: JSONObject, headers: JSONObject?): Result {
        return try {
            val query = param.keys().asSequence().joinToString("&") {
                encode(it) + "=" + encode(param.opt(it)?.toString() ?: "")
            }
            val target = if (isPost || query.isEmpty()) url else url + (if ('?' in url) "&" else "?") + query
            val connection = URI(target).toURL().openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.requestMethod = if (isPost) "POST" else "GET"
            headers?.keys()?.forEach { connection.setRequestProperty(it, headers.optString(it)) }
            if (isPost) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(param.toString().toByteArray(StandardCharsets.UTF_8)) }
            }
            val status = connection.responseCode
            val stream = if (status >= 400) connection.errorStream else connection.inputStream
            val body = stream?.use { String(it.readBytes(), StandardCharsets.UTF_8) } ?: ""
            connection.disconnect()
            val success = status in 200..299
            Result(parse(body), success, if (success) "" else "HTTP $status", NetworkResponse(status))
        } catch (e: Exception) {
            Result(JSONObject(), false, e.toString(), NetworkResponse(0))
        }
    }

    private fun parse(body: String): JSONObject = try {
        if (body.trimStart().startsWith("{")) JSONObject(body) else JSONObject()
    } catch (e: RuntimeException) {
        JSONObject()
    }

    private fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")

    companion object {
        const val MODULE_NAME = "KRNetworkModule"
        private const val TIMEOUT_MILLIS = 10_000
    }
}
