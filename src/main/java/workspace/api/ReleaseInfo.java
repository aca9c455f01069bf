/*
 * Serializable release metadata; the date is a ThreeTen backport LocalDate, carrying no time or
 * zone.
 */
package workspace.api;

import java.io.Serializable;

import org.threeten.bp.LocalDate;

public interface ReleaseInfo extends Serializable {

    String getTitle();

    String getDescription();

    String getAuthor();

    String getVersion();

    LocalDate getReleaseDate();

}
