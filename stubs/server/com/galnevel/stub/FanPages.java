/*
 * Stand-in for the vendor's fan pages (/fans/*.json on api.appvendor.example): login, registration
 * with a verification code, password reset, social registration and profile updates, over the
 * "fans" of stubs/vendor.json and those that requests add. Codes are made here at random and kept
 * with the fan or the pending registration.
 */
package com.galnevel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

class FanPages {

	private static final Random RANDOM = new Random();

	static Object answer(VendorServer server, String path, Map<String, String> p) {
		if (!path.startsWith("/fans/")) {
			return null;
		}
		JsonArray fans = server.list("fans");
		JsonArray registrations = server.list("registrations");
		JsonObject fan = find(fans, p, "id", p.get("fan_id"));
		if (fan == null) {
			fan = find(fans, p, "email", p.get("email"));
		}
		if (fan == null) {
			fan = find(fans, p, "phone", p.get("phone"));
		}
		String code = p.get("code");
		switch (path.substring(6)) {
		case "login.json":
			return matches(fan, "password", p.get("password")) ? data(fan)
					: VendorServer.error("Wrong email or password");
		case "register_code.json":
			if (fan != null) {
				return VendorServer.error("This email or phone is already registered");
			}
			JsonObject registration = find(registrations, p, "email", p.get("email"));
			if (registration == null) {
				registration = add(registrations, p, "email");
			}
			return newCode(registration);
		case "register.json":
			registration = find(registrations, p, "email", p.get("email"));
			if (fan != null || !matches(registration, "code", code)) {
				return VendorServer.error("Wrong code");
			}
			registrations.remove(registration);
			return data(add(fans, p, "name", "email", "phone", "password"));
		case "forgot_password.json":
			return fan == null ? VendorServer.error("No fan with this email or phone")
					: newCode(fan);
		case "reset_password.json":
			if (!matches(fan, "code", code)) {
				return VendorServer.error("Wrong code");
			}
			fan.remove("code");
			fan.addProperty("password", p.get("password"));
			return data(fan);
		case "social_register.json":
			return data(fan != null ? fan : add(fans, p, "name", "email", "social_id"));
		case "update_profile.json":
			if (fan == null) {
				return VendorServer.error("Unknown fan");
			}
			// A given name is applied at once; only a new email or phone waits for its code
			if (!VendorServer.empty(p.get("name"))) {
				fan.addProperty("name", p.get("name"));
			}
			if (changed(fan, p, "email") || changed(fan, p, "phone")) {
				if (VendorServer.empty(code)) {
					return newCode(fan);
				} else if (!matches(fan, "code", code)) {
					return VendorServer.error("Wrong code");
				}
			}
			fan.remove("code");
			for (String key : new String[] { "email", "phone" }) {
				if (!VendorServer.empty(p.get(key))) {
					fan.addProperty(key, p.get(key));
				}
			}
			return data(fan);
		}
		return null;
	}

	private static boolean matches(JsonObject item, String key, String value) {
		return item != null && !VendorServer.empty(value) && item.has(key)
				&& item.get(key).getAsString().equals(value);
	}

	private static boolean changed(JsonObject fan, Map<String, String> p, String key) {
		return !VendorServer.empty(p.get(key)) && !matches(fan, key, p.get(key));
	}

	/** The item of this app whose key has the value, or null. */
	private static JsonObject find(JsonArray list, Map<String, String> p, String key,
			String value) {
		for (JsonElement element : list) {
			JsonObject item = element.getAsJsonObject();
			if (matches(item, key, value) && matches(item, "mobapp_id", p.get("mobapp_id"))) {
				return item;
			}
		}
		return null;
	}

	/** Adds an item of this app with the next id and the given parameters. */
	private static JsonObject add(JsonArray list, Map<String, String> p, String... keys) {
		JsonObject item = new JsonObject();
		item.addProperty("id", String.valueOf(list.size() + 1));
		item.addProperty("mobapp_id", p.get("mobapp_id"));
		for (String key : keys) {
			item.addProperty(key, p.containsKey(key) ? p.get(key) : "");
		}
		list.add(item);
		return item;
	}

	private static JsonObject newCode(JsonObject item) {
		String code = String.valueOf(1000 + RANDOM.nextInt(9000));
		item.addProperty("code", code);
		JsonObject data = new JsonObject();
		data.addProperty("code", code);
		return answer(data);
	}

	/** The fan, less what the server keeps to itself. */
	private static JsonObject data(JsonObject fan) {
		JsonObject copy = fan.deepCopy();
		copy.remove("password");
		copy.remove("code");
		copy.remove("mobapp_id");
		return answer(copy);
	}

	private static JsonObject answer(JsonObject data) {
		JsonObject answer = VendorServer.success();
		answer.add("data", data);
		return answer;
	}
}
