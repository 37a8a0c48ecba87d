package ru.galbenex.adg.customElements;

/**
 * One period choice: its name, description and icon name.
 */
public class SpinnerModel {
    private final String name, description, image;

    public SpinnerModel(String name, String description, String image) {
        this.name = name;
        this.description = description;
        this.image = image;
    }
}
