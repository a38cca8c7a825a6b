/*
 * Describes one state and its cities as plain data, with setters, getters and a toString that
 * returns the name for display.
 */
package com.jalvanor.car.jsonModel;

import java.util.List;

public class Regions {

    private String State;
    private int StateId;
    private List<CitiesEntity> Cities;

    public void setState(String State) {
        this.State = State;
    }

    public void setStateId(int StateId) {
        this.StateId = StateId;
    }

    public void setCities(List<CitiesEntity> Cities) {
        this.Cities = Cities;
    }

    public String getState() {
        return State;
    }

    public int getStateId() {
        return StateId;
    }

    public List<CitiesEntity> getCities() {
        return Cities;
    }

    /**
     * Returns the State field itself, so the result is null rather than a label when State was
     * never set.
     */
    @Override
    public String toString() {
        return State;
    }

    /**
     * Non-static inner class: constructing one needs an enclosing Regions instance, as in
     * region.new CitiesEntity().
     */
    public class CitiesEntity {

        private int CityId;
        private String City;

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public int getCityId() {
            return CityId;
        }

        public String getCity() {
            return City;
        }

        @Override
        public String toString() {
            return City;
        }
    }
}
