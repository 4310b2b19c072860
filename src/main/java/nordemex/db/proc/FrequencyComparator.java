package nordemex.db.proc;

import java.util.Comparator;

/**
 * Sorts null records last and the rest by start frequency, then end frequency, on a common scale.
 * Equal frequencies compare as 0.
 */
public class FrequencyComparator implements Comparator<DBFrequencyRecord> {

	@Override
	public int compare(DBFrequencyRecord o1, DBFrequencyRecord o2) {
		int cmp = 0;
		if (o1 == null) {
			if (o2 == null) {
				return 0;
			} else {
				return 1;
			}
		} else {
			if (o2 == null) {
				return -1;
			}
		}
		// Hz ili kHz, u svakom slucaju je razlika 3 cifre u mnozitelju
		int mult1, mult2;
		if (o1.hzKhz) {
			mult1 = 1;
		} else {
			mult1 = 1000;
		}
		if (o1.iDFrequency == -2) {
			// Zapisi sa ID -2 dobijaju negativan mnozitelj i dolaze na pocetak
			mult1 = -10000;
		}
		if (o2.hzKhz) {
			mult2 = 1;
		} else {
			mult2 = 1000;
		}
		if (o2.iDFrequency == -2) {
			// The sign flip also reverses their order, so among -2 records the higher frequency
			// comes first.
			mult2 = -10000;
		}
		// Najpre poredim pocetne ucestanosti
		if (o1.freqFrom * mult1 < o2.freqFrom * mult2) {
			return -1;
		} else {
			if (o1.freqFrom * mult1 > o2.freqFrom * mult2) {
				return 1;
			} else {
				// Sada poredim krajnje ucestanosti
				if (o1.freqTo * mult1 < o2.freqTo * mult2) {
					return -1;
				} else {
					if (o1.freqTo * mult1 > o2.freqTo * mult2) {
						return 1;
					}
				}
			}
		}
		return cmp;
	}

}
