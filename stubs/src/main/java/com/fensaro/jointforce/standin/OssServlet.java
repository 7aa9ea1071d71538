/* Stand-in for the object storage service (OSS): the buckets and objects that the OSS client sends, kept in memory. */
package com.fensaro.jointforce.standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OssServlet extends StandInServlet {

	private static final long serialVersionUID = 1L;

	private static final Map<String, Map<String, byte[]>> BUCKETS = new ConcurrentHashMap<String, Map<String, byte[]>>();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String[] path = path(request).split("/", 2);
		if (path[0].isEmpty()) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListAllMyBucketsResult><Owner><ID>local</ID><DisplayName>local</DisplayName></Owner><Buckets>");
			for (String bucket : BUCKETS.keySet())
				xml.append("<Bucket><Name>").append(bucket).append("</Name><CreationDate>2026-01-01T00:00:00.000Z</CreationDate></Bucket>");
			response.setContentType("application/xml");
			response.getWriter().write(xml.append("</Buckets></ListAllMyBucketsResult>").toString());
			return;
		}
		byte[] data = path.length < 2 ? null : BUCKETS.getOrDefault(path[0], Map.of()).get(path[1]);
		if (data == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		response.setContentType("application/octet-stream");
		response.setContentLength(data.length);
		response.getOutputStream().write(data);
	}

	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String[] path = path(request).split("/", 2);
		// A PUT of an object into a bucket that does not exist creates the bucket here, whereas
		// OSS answers NoSuchBucket.
		Map<String, byte[]> bucket = BUCKETS.computeIfAbsent(path[0], name -> new ConcurrentHashMap<String, byte[]>());
		if (path.length == 2)
			bucket.put(path[1], request.getInputStream().readAllBytes());
	}

	@Override
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String[] path = path(request).split("/", 2);
		if (path.length == 2 && BUCKETS.containsKey(path[0]))
			BUCKETS.get(path[0]).remove(path[1]);
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}
}
