package nz.org.pritemex.stjohnnz.models;

/**
 * One tutorial step: its texts and the drawable id of its image.
 */
public class Slide {
    public String number;
    public String title;
    public String subTitle;
    public String subTitle2;
    public String quotation;
    public String description;
    public int image;
}
