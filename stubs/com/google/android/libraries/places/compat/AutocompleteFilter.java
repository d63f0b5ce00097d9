// Stand-in for the Places compatibility library (com.google.android.libraries.places.compat,
// which no Maven repository here serves): only the country restriction the app sets.
package com.google.android.libraries.places.compat;

public class AutocompleteFilter {

    private final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public static class Builder {

        private String country;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
