package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

@Endpoint2(name = "test")
public class UIResource$TestResource {

	@Endpoint(method = "*", roles = "Everyone",  permission="AppKey.rr")
	public Object get(UIResource$UIState state, g sessionId, RequestWrapper request, AbstractResourceOutput output, @Constraint(name = "partner") String instalationId,
			@Constraint(name = "*") String subPath) {
		if (state != null) {
			TestResourceListener listener = state.getTestResourceListener();
			if (listener != null) {
				PostResponse response = listener.post( instalationId, subPath, request.getRequest().b());
				// Headers are copied first, so they are also sent when a non-200 code goes out as
				// an error.
				for(String header : response.getHeaders().keySet()) {
					output.addHeader(header, (String) response.getHeaders().get(header));
				}
				if (response.getCode() != 200) {
					output.sendError(response.getCode(), response.getErrorMessage());
				}
				// The listener's object is returned even after an error was sent; a null object
				// becomes "OK".
				return response.getObject() != null ? response.getObject() : "OK";
			}
		}
		throw new ApiException(404, "1.35-INVALID_PARAM", null, "com.elnotra.error.objectnotfound");
	}

	@Endpoint(method = "*", roles = "Everyone",  permission="AppKey.rr")
	public Object post(UIResource$UIState state, g sessionId, 
			@Constraint(name = "partner") String instalationId, 
					@Constraint(name = "*") String subPath, RequestWrapper request, AbstractResourceOutput output) {
		if (state != null) {
			TestResourceListener listener = state.getTestResourceListener();
			if (listener != null) {
				PostResponse response = listener.post( instalationId, subPath, request.getRequest().b());
				for(String header : response.getHeaders().keySet()) {
					output.addHeader(header, (String) response.getHeaders().get(header));
				}
				if (response.getCode() != 200) {
					output.sendError(response.getCode(), response.getErrorMessage());
				}
				return response.getObject() != null ? response.getObject() : "OK";
			}
		}
		throw new ApiException(404, "1.35-INVALID_PARAM", null, "com.elnotra.error.objectnotfound");
	}
}
