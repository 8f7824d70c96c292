package com.bravirio.de.utils;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Random;

/**
 * Gives access to color palettes whose shades are looked up by shade key.
 */
public class ColorPalettes {
	/**
	 * An enumeration representing a list of color names.
	 */
	public enum ColorName {
		PINK,
		PURPLE,
		DEEP_PURPLE,
		INDIGO,
		BLUE,
		LIGHT_BLUE,
		CYAN,
		TEAL,
		GREEN,
		LIME,
		AMBER,
		ORANGE,
		DEEP_ORANGE,
		BROWN,
		BLUE_GREY
	}

	/**
	 * Every public lookup checks this list first. A key missing here yields -1 even if a palette
	 * defines it.
	 */
	private static final ArrayList<Integer> keyList = new ShadeKeyList();

	static {
		new FontWeightList();
	}

	/**
	 * Static fields initialise top to bottom, and ShadeTableList reads these fields during class
	 * initialisation, so they must be declared before it is built.
	 */
	static final SparseIntArray pinkShades = new PinkShades();
	static final SparseIntArray purpleShades = new PurpleShades();
	static final SparseIntArray deepPurpleShades = new com.bravirio.de.utils.DeepPurpleShades();
	static final SparseIntArray indigoShades = new IndigoShades();
	static final SparseIntArray blueShades = new BlueShades();
	static final SparseIntArray lightBlueShades = new LightBlueShades();
	static final SparseIntArray cyanShades = new CyanShades();
	static final SparseIntArray tealShades = new ColorShadeTable1();
	static final SparseIntArray greenShades = new ColorShadeTable2();
	static final SparseIntArray limeShades = new ColorShadeTable3();
	static final SparseIntArray amberShades = new ColorShadeTable4();
	static final SparseIntArray orangeShades = new ColorShadeTable5();
	static final SparseIntArray deepOrangeShades = new ColorShadeTable6();
	static final SparseIntArray brownShades = new ColorShadeTable7();
	static final SparseIntArray blueGreyShades = new ColorShadeTable8();
	/**
	 * The order of these tables decides which palette findShadeInPalettes picks when a color value
	 * appears in more than one.
	 */
	private static final ArrayList<SparseIntArray> colorShadeTables = new ColorShadeTableList();
	private static final ArrayList<SparseIntArray> singleShadeTables = new SingleShadeTableList();

	private static final ArrayList<SparseIntArray> randomShadeTables;

	static {
		// This block must stay below the palette fields. Moved above them, ShadeTableList would
		// read them before assignment and add nulls.
		randomShadeTables = new ShadeTableList();
	}

	/**
	 * Get the default shade for a given shade key
	 *
	 * @param shadeKey
	 * 	The desired shade key. The key must be one of:
	 *     <ul>
	 *         <li>50</li>
	 *         <li>100</li>
	 *         <li>200</li>
	 *         <li>300</li>
	 *         <li>400</li>
	 *         <li>500</li>
	 *         <li>600</li>
	 *         <li>700</li>
	 *         <li>800</li>
	 *         <li>900</li>
	 *         <li>1100</li>
	 *         <li>1200</li>
	 *         <li>1400</li>
	 *         <li>1700</li>
	 *     </ul>
	 *
	 * @return
	 *   The integer color value for the specified shade key or <b>-1</b> for an unknown key
	 */
	public static int getDefaultShade(final int shadeKey) {
		// Only the first single-shade table is consulted. A key accepted by keyList but absent
		// from that table still gives -1.
		if (!keyList.contains(shadeKey)) return -1;
		return singleShadeTables.get(0).get(shadeKey, -1);
	}

	/**
	 * Fetch the color of the provided {@code materialShade} for the given shade key.
	 *
	 * @param materialShade
	 * 	The color whose shade is desired:
	 *     <ul>
	 *         <li>PINK</li>
	 *         <li>PURPLE</li>
	 *         <li>DEEP_PURPLE</li>
	 *         <li>INDIGO</li>
	 *         <li>BLUE</li>
	 *         <li>LIGHT_BLUE</li>
	 *         <li>CYAN</li>
	 *         <li>TEAL</li>
	 *         <li>GREEN</li>
	 *         <li>LIME</li>
	 *         <li>AMBER</li>
	 *         <li>ORANGE</li>
	 *         <li>DEEP_ORANGE</li>
	 *         <li>BROWN</li>
	 *         <li>BLUE_GREY</li>
	 *     </ul>
	 *
	 * @param shadeKey
	 * 	The desired shade key. Is expected to be one of:
	 *     <ul>
	 *         <li>50</li>
	 *         <li>100</li>
	 *         <li>200</li>
	 *         <li>300</li>
	 *         <li>400</li>
	 *         <li>500</li>
	 *         <li>600</li>
	 *         <li>700</li>
	 *         <li>800</li>
	 *         <li>900</li>
	 *         <li>1100</li>
	 *         <li>1200</li>
	 *         <li>1400</li>
	 *         <li>1700</li>
	 *     </ul>
	 *
	 * @return
	 *   The <b>integer</b> color value for the specified {@code shadeKey} or <b>-1</b> if an
	 *   invalid {@code materialShade} and/or {@code shadeKey} has been provided
	 */
	public static int getShade(final ColorName materialShade, final int shadeKey) {
		// Switching on a null enum throws NullPointerException, so null is answered with -1 first.
		if (materialShade == null) return -1;
		// The key is checked before the switch, so an unlisted key returns -1 for every color.
		if (!keyList.contains(shadeKey)) return -1;

		switch (materialShade) {
			case PINK:
				return pinkShades.get(shadeKey, -1);

			case PURPLE:
				return purpleShades.get(shadeKey, -1);

			case DEEP_PURPLE:
				return deepPurpleShades.get(shadeKey, -1);

			case INDIGO:
				return indigoShades.get(shadeKey, -1);

			case BLUE:
				return blueShades.get(shadeKey, -1);

			case LIGHT_BLUE:
				return lightBlueShades.get(shadeKey, -1);

			case CYAN:
				return cyanShades.get(shadeKey, -1);

			case TEAL:
				return tealShades.get(shadeKey, -1);

			case GREEN:
				return greenShades.get(shadeKey, -1);

			case LIME:
				return limeShades.get(shadeKey, -1);

			case AMBER:
				return amberShades.get(shadeKey, -1);

			case ORANGE:
				return orangeShades.get(shadeKey, -1);

			case DEEP_ORANGE:
				return deepOrangeShades.get(shadeKey, -1);

			case BROWN:
				return brownShades.get(shadeKey, -1);

			case BLUE_GREY:
				return blueGreyShades.get(shadeKey, -1);

			// Reached only for a ColorName constant that has no case above.
			default:
				return -1;
		}
	}

	/**
	 * Helper method to get shade color based on index
	 *
	 * @param shadeIndex The index of the color in {@link ColorName}, taken modulo 15
	 * @param key The key of the shade
	 *
	 * @return -1 if wrong values are provided, else the color value
	 */
	public static int getShadeByIndex(final int shadeIndex, final int key) {
		// Java's % keeps the dividend's sign. For example, 17 maps to 2 (DEEP_PURPLE), but -1
		// stays -1 and values() then throws ArrayIndexOutOfBoundsException, so callers must pass a
		// non-negative index. The divisor 15 equals the ColorName count.
		final int idx = shadeIndex % 15;
		return getShade(ColorName.values()[idx], key);
	}

	/**
	 * Finds the first palette containing {@code colorValue} and returns its color for
	 * the {@code shadeKey}
	 *
	 * @param colorValue
	 *   The integer color value to find
	 * @param shadeKey
	 * 	The shade key. Is expected to be one of:
	 *     <ul>
	 *         <li>50</li>
	 *         <li>100</li>
	 *         <li>200</li>
	 *         <li>300</li>
	 *         <li>400</li>
	 *         <li>500</li>
	 *         <li>600</li>
	 *         <li>700</li>
	 *         <li>800</li>
	 *         <li>900</li>
	 *         <li>1100</li>
	 *         <li>1200</li>
	 *         <li>1400</li>
	 *         <li>1700</li>
	 *     </ul>
	 *
	 * @return
	 *   Returns the requested <b>integer</b> color value for the specified {@code shadeKey} or <b>-1</b> if
	 *   an invalid {@code colorValue} and/or {@code shadeKey} has been provided
	 */
	public static int findShadeInPalettes(final int colorValue, final int shadeKey) {
		if (!keyList.contains(shadeKey)) return -1;

		// Each table is searched linearly with indexOfValue, and the first table containing
		// colorValue wins.
		for (final SparseIntArray array : colorShadeTables) {
			int foundIdx = array.indexOfValue(colorValue);
			if (foundIdx != -1) {
				// The answer comes from the matching palette only. If that palette lacks the key,
				// -1 is returned without trying later palettes.
				return array.get(shadeKey, -1);
			}
		}

		return -1;
	}

	/**
	 * The color of the {@code shadeKey} in a palette picked at random from pink to deep orange,
	 * or <b>-1</b> for an unknown key.
	 */
	public static int getRandomShade(final int shadeKey) {
		if (!keyList.contains(shadeKey)) return -1;
		return randomShadeTables.get(new Random().nextInt(randomShadeTables.size())).get(shadeKey, -1);
	}
}
