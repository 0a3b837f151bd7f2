/*
 * Test helper that writes a small .dbf through javadbf, giving the tests known data for loading,
 * styling and selection.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;

/** Writes a .dbf of four regions: NAME and VALUE, with West's VALUE left empty. */
public class TestDbf {

	public static File write(File folder, String fileName) throws IOException {
		File file = new File(folder, fileName);
		DBFField name = new DBFField("NAME", DBFDataType.CHARACTER, 10);
		DBFField value = new DBFField("VALUE", DBFDataType.NUMERIC, 6, 1);
		// Closing the writer at the end of the try block completes the file before it is returned.
		try (DBFWriter writer = new DBFWriter(new FileOutputStream(file))) {
			writer.setFields(new DBFField[] { name, value });
			// Whole numbers go into the NUMERIC(6,1) field. Read back through the catalog resource
			// they become doubles, so the values run from -2.0 (East) to 7.0 (South).
			writer.addRecord(new Object[] { "North", 3 });
			writer.addRecord(new Object[] { "South", 7 });
			writer.addRecord(new Object[] { "East", -2 });
			writer.addRecord(new Object[] { "West", null });
		}
		return file;
	}
}
