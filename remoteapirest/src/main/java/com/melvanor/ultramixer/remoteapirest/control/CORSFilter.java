/*
 * Adds cross-origin headers to each response this filter sees, so a browser page from any origin
 * may call the API with GET, POST, PUT or OPTIONS and send a Content-Type header.
 */
package com.melvanor.ultramixer.remoteapirest.control;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

/**
 * Lets a page from another origin call the REST API.
 */
@Provider
public class CORSFilter implements ContainerResponseFilter {

	@Override
	public void filter(ContainerRequestContext request, ContainerResponseContext response) {

		MultivaluedMap<String, Object> headers = response.getHeaders();

		// add appends to the header's values rather than replacing them.
		headers.add("Access-Control-Allow-Origin", "*");
		headers.add("Access-Control-Allow-Methods", "GET, POST, PUT, OPTIONS");
		headers.add("Access-Control-Allow-Headers", "Content-Type");

	}

}
