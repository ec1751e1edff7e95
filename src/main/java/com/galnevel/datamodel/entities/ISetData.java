package com.galnevel.datamodel.entities;

/** Told when the app's data has been loaded and stored. */
public interface ISetData {

	void SetData();
}
