/*
 * Formats money amounts for display using fixed tables of currencies, minor units, sample prices
 * and country-to-currency rates. All of these tables are filled once in static initializers and
 * shared as public mutable collections. Most formatters follow one path: take a currency code
 * (passed in or read from the "CURRENCY" default preference), and return the plain number when it
 * is blank. Otherwise they look up a Currency2 entry, set up a JDK currency NumberFormat with its
 * decimal count, strip the locale's currency sign and reattach the table's symbol or name. The two
 * lookups never return null; an unknown code gets a new entry instead.
 */
package com.bravirio.de.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bravirio.de.model.Currency2;
import com.bravirio.de.model.Currency2.SymbolPosition;
import com.bravirio.de.model.CurrencyUnit;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;

import app.chat.inject.AppHelpers.Helpers;

public class CurrencyUtil {
    
    private static final String LOG_TAG = CurrencyUtil.class.getName();
    
    /**
     * findCurrency searches this list front to back with a case-insensitive match, so if a code
     * appears twice the first entry wins. The int argument is the fixed fraction-digit count the
     * formatters apply; CZK and HUF use 0, so their amounts print without decimals.
     */
    public static final ArrayList<Currency2> currencies = new ArrayList<Currency2>(); 
    /**
     * A parallel table for minor-unit display, searched the same way by findMinorUnit. Its two
     * numbers feed formatMinorUnit as the multiplier and the decimal count. Every entry here is
     * RIGHT-positioned, so only the fallback unit puts the name first.
     */
    public static final ArrayList<CurrencyUnit> minorUnits = new ArrayList<CurrencyUnit>(); 
    
    static {
        currencies.add(new Currency2("AUD","$ (AUD)", "$", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("CAD","$ (CAD)", "$", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("CHF","CHF", "Fr", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("CZK","CZK", "Kč", 0, SymbolPosition.RIGHT));
        currencies.add(new Currency2("EUR","€", "€", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("GBP","£", "£", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("HUF","HUF", "Ft", 0, SymbolPosition.LEFT));
        currencies.add(new Currency2("PLN","zł", "zł", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("USD","$ (USD)", "$", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("BRL","BRL", "R$", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("DKK","DKK", "kr", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("JPY","¥", "¥", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("LUF","LUF", "F", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("MXN","MXN", "$", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("NOK","NOK", "kr", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("RON","RON", "lei", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("SEK","SEK", "kr", 2, SymbolPosition.LEFT));
        currencies.add(new Currency2("ZAR","ZAR", "R", 2, SymbolPosition.LEFT));
        
        minorUnits.add(new CurrencyUnit("AUD","Cent", "¢",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("CAD","Cent", "¢",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("CHF","Rp", "Rp",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("CZK","Kč", "Kč",1,2, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("EUR","Cent", "¢",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("GBP","Pence", "p",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("HUF","Ft", "Ft",1,0, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("PLN","gr", "gr",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("USD","Cent", "¢",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("BRL","Centavos", "Cent",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("DKK","Øre", "Øre",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("JPY","sen", "sen",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("LUF","Cent", "¢",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("MXN","Cent", "¢",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("NOK","øre", "øre",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("RON","Bani", "Bani",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("SEK","ören", "ören",100,1, CurrencyUnit.SymbolPosition.RIGHT));
        minorUnits.add(new CurrencyUnit("ZAR","Cent", "¢",100,1, CurrencyUnit.SymbolPosition.RIGHT));
    }
    
    /**
     * Keyed by upper-case code and covering nine codes only, so getCurrencyHint returns an empty
     * string for every other currency in the tables above, such as BRL or SEK.
     */
    public static final HashMap<String,String> priceExamples = new HashMap<String, String>();
    static{
    	
    	priceExamples.put("AUD","$ 0.05 (AUD)");
    	priceExamples.put("CAD","$ 0.05 (CAD)");
    	priceExamples.put("CHF","Fr 0.05");
    	priceExamples.put("CZK","Kč 1.0");
    	priceExamples.put("EUR","€ 0.05");
    	priceExamples.put("GBP","£ 0.05");
    	priceExamples.put("HUF","Ft 30.0");
    	priceExamples.put("PLN","zł 0.20");
    	priceExamples.put("USD","$ 0.05 (USD)");
    }
    
    public static String getCurrencyHint(String currencyCode){
    	
    	// The blank check runs first, so a null code never reaches toUpperCase. The input is
    	// upper-cased because the keys are, so "eur" finds the EUR hint.
    	if(Helpers.isNotBlank(currencyCode) && priceExamples.containsKey(currencyCode.toUpperCase())){
    		return priceExamples.get(currencyCode.toUpperCase());
    	}
    	return "";
    }
    
    /**
     * Linear, case-insensitive scan of currencies that never returns null. An unknown code, or
     * null (equalsIgnoreCase(null) is false), gets a new entry carrying the code itself, an empty
     * string and decimals -1. That -1 steers the formatters to the JDK default fraction digits.
     * The new entry is not added to the list, so each miss builds a fresh one.
     */
    public static Currency2 findCurrency(String currencyCode) {
        for (Currency2 currency : currencies) {
            if (currency.currencyCode.equalsIgnoreCase(currencyCode)) {
                return currency;
            }
        }
        return new Currency2(currencyCode, currencyCode, "", -1, SymbolPosition.LEFT);
    }
    
    /**
     * Same scan over minorUnits. An unknown code gets a new unit whose two numbers are both 1 and
     * whose position is LEFT, so formatMinorUnit prints the code, a space and the unscaled value
     * with one decimal.
     */
    public static CurrencyUnit findMinorUnit(String currencyCode) {
        for (CurrencyUnit minorUnit : minorUnits) {
            if (minorUnit.currencyCode.equalsIgnoreCase(currencyCode)) {
                return minorUnit;
            }
        }
        return new CurrencyUnit(currencyCode, currencyCode, "", 1, 1, CurrencyUnit.SymbolPosition.LEFT);
    }
    
    /**
     * Scales the value by the unit's multiplier, prints it with the unit's decimal count and joins
     * the unit name on the side the unit specifies. For example, an unknown code "XYZ" with 2.5f
     * uses the fallback unit (multiply by 1, one decimal) and gives "XYZ 2.5". String.format uses
     * the default locale, so the decimal mark may be a comma. A blank code skips the tables and
     * returns String.valueOf, e.g. "2.5".
     */
    public static String formatMinorUnit(String currencyCode, float minorValue) {
        if(Helpers.isNotBlank(currencyCode)) {
            // Get the currency for this code, if it is standard
            CurrencyUnit minorUnit = findMinorUnit(currencyCode);
            if (minorUnit.symbolPosition == CurrencyUnit.SymbolPosition.LEFT) {
                // The pattern is built at run time from the unit's digit count, e.g. "%.1f" for
                // one digit or "%.0f" for none.
                return minorUnit.name + " " + String.format("%." + minorUnit.displayDigits + "f", (minorValue * minorUnit.minorUnits));
            } else {
                return String.format("%." + minorUnit.displayDigits + "f", (minorValue * minorUnit.minorUnits)) + " " + minorUnit.name;
            }
        }
        return String.valueOf(minorValue);
    }        
    
    /**
     * Same computation as formatMinorUnit, but the code is read from the "CURRENCY" preference; an
     * unset preference yields the bare value. A change to either body needs the same change in the
     * other.
     */
    public static String formatMinorWithPrefs(Context context, float minor) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String currencyCode = settings.getString("CURRENCY", "");
        
        if(Helpers.isNotBlank(currencyCode)) {
            // Get the currency for this code, if it is standard
            CurrencyUnit minorUnit = findMinorUnit(currencyCode);
            if (minorUnit.symbolPosition == CurrencyUnit.SymbolPosition.LEFT) {
                return minorUnit.name + " " + String.format("%." + minorUnit.displayDigits + "f", (minor * minorUnit.minorUnits));
            } else {
                return String.format("%." + minorUnit.displayDigits + "f", (minor * minorUnit.minorUnits)) + " " + minorUnit.name;
            }
        }
        return String.valueOf(minor);
    }
    
    /**
     * Formats with the table's symbol. Under a German default locale, "EUR" and 1234.5f give
     * "1.234,50 €" from NumberFormat; the strip keeps "1.234,50", and the LEFT symbol yields "€
     * 1.234,50". Under a US-English locale the same call gives "€ 1,234.50". Grouping and decimal
     * marks follow the device locale; only the sign comes from the table.
     */
    public static String formatCurrencyWithPrefs(Context context, float total) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String currencyCode = settings.getString("CURRENCY", "");
        
        if(Helpers.isNotBlank(currencyCode)) {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(); 
            // Currency.getInstance expects an upper-case ISO 4217 code, so the stored preference
            // must be in that form even though findCurrency ignores case.
            Currency curr = Currency.getInstance(currencyCode);
            // Get the currency for this code, if it is standard
            Currency2 currency = findCurrency(currencyCode);
            if (curr != null){ 
                // A table value of 0 or more fixes both the minimum and maximum fraction digits;
                // the fallback's -1 defers to the JDK default for that currency. Pinning both
                // makes 5f print as "5" in CZK and "5.00" in EUR under a US-English locale.
                if (currency.decimals >= 0) {
                    numberFormat.setMaximumFractionDigits(currency.decimals);
                    numberFormat.setMinimumFractionDigits(currency.decimals);
                } else {
                    numberFormat.setMaximumFractionDigits(curr.getDefaultFractionDigits());
                    numberFormat.setMinimumFractionDigits(curr.getDefaultFractionDigits());
                }
                numberFormat.setCurrency(curr);
                String temp = numberFormat.format(total);
                // Remove all non-number characters but ":" which are decimal
                temp = temp.replaceAll("[^0-9:.,-]", "");
                // Replace any ":" with "."
                temp = temp.replace(":", ".");
                // A blank symbol returns the stripped digits with no sign at all.
                if (Helpers.isNotBlank(currency.symbol)) {
                    if (currency.symbolPosition == SymbolPosition.LEFT) {
                        return currency.symbol + " " + temp; 
                    } else {
                        return temp + " " + currency.symbol;
                    }
                } else {
                    return temp;
                }
                
            } else {
                // This branch prints the table name and the raw float through string
                // concatenation, so no fraction-digit rule applies and 12.5f stays "12.5".
                return currency.name + " " + total;
            }
        }
        return String.valueOf(total);
    }
    
    
    /**
     * Formats the stored "CREDIT" float (0 when unset) using the table name rather than the
     * symbol. With "EUR" and a credit of 3 under a US-English locale it returns "€ 3.00"; with no
     * currency stored it returns "0.0".
     */
    public static String formatCreditWithPrefs(Context context) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        float total = settings.getFloat("CREDIT", 0);
        String currencyCode = settings.getString("CURRENCY", "");
        
        if(Helpers.isNotBlank(currencyCode)) {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(); 
            Currency curr = Currency.getInstance(currencyCode);
            // Get the currency for this code, if it is standard
            Currency2 currency = findCurrency(currencyCode);
            if (curr != null){ 
                if (currency.decimals >= 0) {
                    numberFormat.setMaximumFractionDigits(currency.decimals);
                    numberFormat.setMinimumFractionDigits(currency.decimals);
                } else {
                    numberFormat.setMaximumFractionDigits(curr.getDefaultFractionDigits());
                    numberFormat.setMinimumFractionDigits(curr.getDefaultFractionDigits());
                }
                numberFormat.setCurrency(curr);
                String temp = numberFormat.format(total).replaceAll("[^0-9:.,-]", "");
                // Remove all non-number characters but ":" which are decimal
                temp = temp.replaceAll("[^0-9:.,-]", "");
                // Replace any ":" with "."
                temp = temp.replace(":", ".");
                if (currency.symbolPosition == SymbolPosition.LEFT) {
                    return currency.name + " " + temp; 
                } else {
                    return temp + " " + currency.name;
                }
                
            } else {
                return currency.name + " " + total;
            }
        }
        return String.valueOf(total);
    }
    
    /**
     * Same steps as formatCurrencyWithPrefs but for a code given by the caller, so it needs no
     * Context. A blank code returns String.valueOf(total).
     */
    public static String formatCurrencyWithSymbol(float total, String currencyCode) {
        if(Helpers.isNotBlank(currencyCode)) {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(); 
            Currency curr = Currency.getInstance(currencyCode);
            // Get the currency for this code, if it is standard
            Currency2 currency = findCurrency(currencyCode);
            if (curr != null){ 
                if (currency.decimals >= 0) {
                    numberFormat.setMaximumFractionDigits(currency.decimals);
                    numberFormat.setMinimumFractionDigits(currency.decimals);
                    
                } else {
                    numberFormat.setMaximumFractionDigits(curr.getDefaultFractionDigits());
                    numberFormat.setMinimumFractionDigits(curr.getDefaultFractionDigits());
                }
                numberFormat.setCurrency(curr);
                String temp = numberFormat.format(total).replaceAll("[^0-9:.,-]", "");
                // Remove all non-number characters but ":" which are decimal
                temp = temp.replaceAll("[^0-9:.,-]", "");
                // Replace any ":" with "."
                temp = temp.replace(":", ".");
                if (Helpers.isNotBlank(currency.symbol)) {
                    if (currency.symbolPosition == SymbolPosition.LEFT) {
                        return currency.symbol + " " + temp;
                    } else {
                        return temp + " " + currency.symbol;
                    }
                } else {
                    return temp;
                }
            } else {
                return currency.name + " " + total;
            }
        }
        return String.valueOf(total);
    }
    
    /**
     * Puts the table name after the number for every currency, ignoring symbolPosition. For
     * example, "EUR" and 3f under a US-English locale give "3.00 €".
     */
    public static String formatCurrencyByPrefs(Context context, float total) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String currencyCode = settings.getString("CURRENCY", "");
        
        if(Helpers.isNotBlank(currencyCode)) {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(); 
            Currency curr = Currency.getInstance(currencyCode);
            // Get the currency for this code, if it is standard
            Currency2 currency = findCurrency(currencyCode);
            if (curr != null){ 
                if (currency.decimals >= 0) {
                    numberFormat.setMaximumFractionDigits(currency.decimals);
                    numberFormat.setMinimumFractionDigits(currency.decimals);
                    
                } else {
                    numberFormat.setMaximumFractionDigits(curr.getDefaultFractionDigits());
                    numberFormat.setMinimumFractionDigits(curr.getDefaultFractionDigits());
                }
                numberFormat.setCurrency(curr);
                String temp = numberFormat.format(total).replaceAll("[^0-9:.,-]", "");
                // Remove all non-number characters but ":" which are decimal
                temp = temp.replaceAll("[^0-9:.,-]", "");
                // Replace any ":" with "."
                temp = temp.replace(":", ".");
                return temp + " " + currency.name;
            } else {
                // The fallback also puts the raw float first, matching the order used above.
                return total + " " + currency.name;
            }
        }
        return String.valueOf(total);
    }
    
    /**
     * Returns the configured NumberFormat itself, so its output keeps the locale's currency sign,
     * unlike the stripped strings the other methods build. It returns null when no currency is
     * stored, so callers must check before formatting. Each call builds a new instance through
     * getCurrencyInstance, so a caller may change it without affecting others.
     */
    public static NumberFormat currencyFormatFor(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String currencyCode = settings.getString("CURRENCY", "");
        
        if(Helpers.isNotBlank(currencyCode)) {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(); 
            Currency curr = Currency.getInstance(currencyCode);
            // Get the currency for this code, if it is standard
            Currency2 currency = findCurrency(currencyCode);
            if (curr != null){ 
                if (currency.decimals >= 0) {
                    numberFormat.setMaximumFractionDigits(currency.decimals);
                    numberFormat.setMinimumFractionDigits(currency.decimals);
                } else {
                    numberFormat.setMaximumFractionDigits(curr.getDefaultFractionDigits());
                    numberFormat.setMinimumFractionDigits(curr.getDefaultFractionDigits());
                }
                numberFormat.setCurrency(curr);
                return numberFormat;
            } else {
                // This currency is not known
                return null;
            }
        }
        return null;
    }
    
    /**
     * Name-based formatting for a code given by the caller, placing the name on the side its
     * symbolPosition gives. It matches formatCreditWithPrefs except for where the amount and code
     * come from.
     */
    public static String formatCurrency(float total, String currencyCode) {
        
        if(Helpers.isNotBlank(currencyCode)) {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(); 
            Currency curr = Currency.getInstance(currencyCode);
            // Get the currency for this code, if it is standard
            Currency2 currency = findCurrency(currencyCode);
            if (curr != null){ 
                if (currency.decimals >= 0) {
                    numberFormat.setMaximumFractionDigits(currency.decimals);
                    numberFormat.setMinimumFractionDigits(currency.decimals);
                } else {
                    numberFormat.setMaximumFractionDigits(curr.getDefaultFractionDigits());
                    numberFormat.setMinimumFractionDigits(curr.getDefaultFractionDigits());
                }
                numberFormat.setCurrency(curr);
                String temp = numberFormat.format(total).replaceAll("[^0-9:.,-]", "");
                // Remove all non-number characters but ":" which are decimal
                temp = temp.replaceAll("[^0-9:.,-]", "");
                // Replace any ":" with "."
                temp = temp.replace(":", ".");
                if (currency.symbolPosition == SymbolPosition.LEFT) {
                    return currency.name + " " + temp; 
                } else {
                    return temp + " " + currency.name;
                }
                
            } else {
                return currency.name + " " + total;
            }
        }
        return String.valueOf(total);
    }
    
    /**
     * Keyed by three-letter country code; each value pairs a currency code from the tables above
     * with a rate. Several countries share one currency code. Keys match exactly because HashMap
     * lookups are case-sensitive, so "usa" finds nothing.
     */
    public static final HashMap<String,ExchangeRate> exchangeRates = new HashMap<String, ExchangeRate>();
    static {
    	// Country code to currency and rate
    	exchangeRates.put("AUS", new ExchangeRate("AUD", 0.4f));
    	exchangeRates.put("AUT", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("BEL", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("BHR", new ExchangeRate("USD", 0.4f));
    	exchangeRates.put("BRA", new ExchangeRate("USD", 0.4f));
    	exchangeRates.put("CAN", new ExchangeRate("CAD", 0.4f));
    	exchangeRates.put("CHE", new ExchangeRate("CHF", 0.4f));
    	exchangeRates.put("CZE", new ExchangeRate("CZK", 10f));
    	exchangeRates.put("DEU", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("DNK", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("ESP", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("FIN", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("FRA", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("GBR", new ExchangeRate("GBP", 0.4f));
    	exchangeRates.put("GRC", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("HUN", new ExchangeRate("HUF", 100f));
    	exchangeRates.put("IRL", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("ITA", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("JPN", new ExchangeRate("USD", 0.4f));
    	exchangeRates.put("LUX", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("MEX", new ExchangeRate("USD", 0.4f));
    	exchangeRates.put("NLD", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("NOR", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("POL", new ExchangeRate("PLN", 2f));
    	exchangeRates.put("ROU", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("SVK", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("SVN", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("SWE", new ExchangeRate("EUR", 0.4f));
    	exchangeRates.put("USA", new ExchangeRate("USD", 0.4f));
    	exchangeRates.put("ZAF", new ExchangeRate("USD", 0.4f));
    	exchangeRates.put("ARG", new ExchangeRate("USD", 0.4f));
    	exchangeRates.put("CHL", new ExchangeRate("USD", 0.4f));
    	exchangeRates.put("COL", new ExchangeRate("USD", 0.4f));
    	exchangeRates.put("PER", new ExchangeRate("USD", 0.4f));
    }
    
    /**
     * Immutable pair of a currency code and a rate; both fields are final and set only by the
     * constructor.
     */
    public static class ExchangeRate {
    	
    	public final String currencyCode;
    	public final float rate;
    	
    	public ExchangeRate(String curr, float r) {
    		currencyCode = curr;
    		rate = r;
    	}
    	
    }
    
}
