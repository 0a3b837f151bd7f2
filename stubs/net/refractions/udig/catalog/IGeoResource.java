// Stands in for a uDig catalog resource: the records of a .dbf file as a GeoTools feature source.
package net.refractions.udig.catalog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumSet;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFReader;

import org.eclipse.core.runtime.IProgressMonitor;
import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeatureType;

public class IGeoResource {

	private static final EnumSet<DBFDataType> NUMERIC = EnumSet.of(DBFDataType.NUMERIC,
			DBFDataType.FLOATING_POINT, DBFDataType.DOUBLE, DBFDataType.LONG);

	private final File file;
	private SimpleFeatureSource featureSource;

	IGeoResource(File file) {
		this.file = file;
	}

	/**
	 * The monitor is ignored: the first call reads the whole file into memory and later calls
	 * reuse it, while uDig's resolve takes the monitor to report progress.
	 */
	public synchronized <T> T resolve(Class<T> type, IProgressMonitor monitor) throws IOException {
		if (featureSource == null) {
			featureSource = read();
		}
		return type.isInstance(featureSource) ? type.cast(featureSource) : null;
	}

	private SimpleFeatureSource read() throws IOException {
		try (DBFReader reader = new DBFReader(new FileInputStream(file))) {
			SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
			typeBuilder.setName(file.getName().replaceFirst("\\.[^.]*$", ""));
			for (int i = 0; i < reader.getFieldCount(); i++) {
				boolean numeric = NUMERIC.contains(reader.getField(i).getType());
				typeBuilder.add(reader.getField(i).getName(), numeric ? Double.class : Object.class);
			}
			SimpleFeatureType type = typeBuilder.buildFeatureType();
			ListFeatureCollection features = new ListFeatureCollection(type);
			SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);
			Object[] row;
			while ((row = reader.nextRecord()) != null) {
				for (Object value : row) {
					builder.add(value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : value);
				}
				features.add(builder.buildFeature(type.getTypeName() + "." + (features.size() + 1)));
			}
			return new CollectionFeatureSource(features);
		} catch (DBFException e) {
			throw new IOException(e);
		}
	}
}
