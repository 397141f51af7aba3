/*
 * Callback contract for post, get and delete, each given gateway id, customer id and parameters
 * and returning a PostResponse.
 */
package com.elnotra.ui.rest.nga.resources;

import java.util.Map;

public interface TestResourceListener {

	PostResponse post(String gatewayId, String custId, Map<String, String> params);

	PostResponse get(String gatewayId, String custId, Map<String, String> params);

	PostResponse delete(String gatewayId, String custId, Map<String, String> params);
}
