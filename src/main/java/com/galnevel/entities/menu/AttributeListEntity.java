package com.galnevel.entities.menu;

/** One attribute choice of a past order line. */
public class AttributeListEntity {

	private AttributeOptions attribute_options;

	public AttributeOptions getAttributeOptions() {
		return attribute_options;
	}

	public static class AttributeOptions {
		private String id;

		public String getId() {
			return id;
		}
	}
}
