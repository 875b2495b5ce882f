/*
 * Holds fixed int arrays of ids and, for some of them, int constants that give the position of a
 * named entry, so callers can read ATTRS_n[ATTRS_n_k] instead of a bare index. The position
 * constants are compile-time constants and need no code to set them. The arrays are blank finals
 * filled once by the static initializer at the bottom of the class. Nothing is computed at run
 * time. Correct lookups depend entirely on each position constant matching where its value sits in
 * the matching array literal.
 */
package app.resources;

/**
 * Attribute id arrays for styled attributes, each followed by the positions of its entries.
 */
public final class ResourceIds
{
	/**
	 * Twenty-nine values with no position constants, so any single-entry read needs a literal
	 * index; index 0 yields 2130968651 and index 28 yields 2130969648. The values rise from first
	 * to last.
	 */
	public static final int[] ATTRS_1;
	public static final int[] ATTRS_2;
	public static final int[] ATTRS_3;
	/**
	 * Holds no entries at all; see its initializer for what reads and loops over it do.
	 */
	public static final int[] ATTRS_4;
	public static final int[] ATTRS_5;
	public static final int[] ATTRS_6;
	public static final int[] ATTRS_7;
	/**
	 * Has the same six values in the same order as ATTRS_111, but the two are built by separate
	 * array creations. So ATTRS_8 == ATTRS_111 is false, while java.util.Arrays.equals on them is
	 * true.
	 */
	public static final int[] ATTRS_8;
	public static final int[] ATTRS_9;
	public static final int[] ATTRS_10;
	/**
	 * Eight entries, and ATTRS_11_0 through ATTRS_11_7 name every one of them. For example
	 * ATTRS_11[ATTRS_11_3] reads 2130968952, the first entry after three smaller values, and
	 * ATTRS_11[ATTRS_11_7] reads 2130969517, the last entry.
	 */
	public static final int[] ATTRS_11;
	/**
	 * These int constants are compile-time constants, so javac copies their values into every
	 * class that uses them, and reading one does not trigger this class's static initializer.
	 * Changing a number here has no effect on callers until they are recompiled.
	 */
	public static final int ATTRS_11_0 = 0;
	public static final int ATTRS_11_1 = 1;
	public static final int ATTRS_11_2 = 2;
	public static final int ATTRS_11_3 = 3;
	public static final int ATTRS_11_4 = 4;
	public static final int ATTRS_11_5 = 5;
	public static final int ATTRS_11_6 = 6;
	public static final int ATTRS_11_7 = 7;
	public static final int[] ATTRS_12;
	/**
	 * Two entries, both named; ATTRS_13[ATTRS_13_1] reads 2130969205, one more than the value at
	 * ATTRS_13_0.
	 */
	public static final int[] ATTRS_13;
	public static final int ATTRS_13_0 = 0;
	public static final int ATTRS_13_1 = 1;
	public static final int[] ATTRS_14;
	public static final int[] ATTRS_15;
	public static final int[] ATTRS_16;
	public static final int[] ATTRS_17;
	public static final int[] ATTRS_18;
	/**
	 * Seven entries, all named 0 to 6 below, so the highest constant equals length minus one;
	 * ATTRS_19[ATTRS_19_6] reads 2130969687.
	 */
	public static final int[] ATTRS_19;
	public static final int ATTRS_19_0 = 0;
	public static final int ATTRS_19_1 = 1;
	public static final int ATTRS_19_2 = 2;
	public static final int ATTRS_19_3 = 3;
	public static final int ATTRS_19_4 = 4;
	public static final int ATTRS_19_5 = 5;
	public static final int ATTRS_19_6 = 6;
	public static final int[] ATTRS_20;
	public static final int[] ATTRS_21;
	/**
	 * Holds only 2130969104, so ATTRS_22_0 is the only valid position, and any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] ATTRS_22;
	public static final int ATTRS_22_0 = 0;
	/**
	 * Eighteen entries, but the constants stop at ATTRS_23_16. Position 17, value 2130969459, has
	 * no name, so code reading it has to use the literal 17 or length minus one.
	 */
	public static final int[] ATTRS_23;
	public static final int ATTRS_23_0 = 0;
	public static final int ATTRS_23_1 = 1;
	public static final int ATTRS_23_2 = 2;
	public static final int ATTRS_23_3 = 3;
	public static final int ATTRS_23_4 = 4;
	public static final int ATTRS_23_5 = 5;
	public static final int ATTRS_23_6 = 6;
	public static final int ATTRS_23_7 = 7;
	/**
	 * ATTRS_23_8 reads 2130968684. Positions 7 and 8 are 2130968683 and 2130968684, and value
	 * 2130968681 does not appear between them and the entry before, so values in this array do not
	 * track positions one for one.
	 */
	public static final int ATTRS_23_8 = 8;
	public static final int ATTRS_23_9 = 9;
	public static final int ATTRS_23_10 = 10;
	public static final int ATTRS_23_11 = 11;
	public static final int ATTRS_23_12 = 12;
	public static final int ATTRS_23_13 = 13;
	public static final int ATTRS_23_14 = 14;
	public static final int ATTRS_23_15 = 15;
	public static final int ATTRS_23_16 = 16;
	public static final int[] ATTRS_24;
	public static final int[] ATTRS_25;
	/**
	 * Forty-two entries: seven smaller values first, then thirty-five larger ones. The constants
	 * name positions 0 to 37 and 39 to 41, and position 38, value 2130969459, has none. For
	 * example ATTRS_26[ATTRS_26_7] reads 2130968749, the first of the larger values.
	 */
	public static final int[] ATTRS_26;
	public static final int ATTRS_26_0 = 0;
	public static final int ATTRS_26_1 = 1;
	public static final int ATTRS_26_2 = 2;
	public static final int ATTRS_26_3 = 3;
	public static final int ATTRS_26_4 = 4;
	public static final int ATTRS_26_5 = 5;
	public static final int ATTRS_26_6 = 6;
	public static final int ATTRS_26_7 = 7;
	public static final int ATTRS_26_8 = 8;
	public static final int ATTRS_26_9 = 9;
	public static final int ATTRS_26_10 = 10;
	public static final int ATTRS_26_11 = 11;
	public static final int ATTRS_26_12 = 12;
	public static final int ATTRS_26_13 = 13;
	public static final int ATTRS_26_14 = 14;
	public static final int ATTRS_26_15 = 15;
	public static final int ATTRS_26_16 = 16;
	public static final int ATTRS_26_17 = 17;
	public static final int ATTRS_26_18 = 18;
	public static final int ATTRS_26_19 = 19;
	public static final int ATTRS_26_20 = 20;
	public static final int ATTRS_26_21 = 21;
	public static final int ATTRS_26_22 = 22;
	public static final int ATTRS_26_23 = 23;
	public static final int ATTRS_26_24 = 24;
	public static final int ATTRS_26_25 = 25;
	public static final int ATTRS_26_26 = 26;
	public static final int ATTRS_26_27 = 27;
	public static final int ATTRS_26_28 = 28;
	public static final int ATTRS_26_29 = 29;
	public static final int ATTRS_26_30 = 30;
	public static final int ATTRS_26_31 = 31;
	public static final int ATTRS_26_32 = 32;
	public static final int ATTRS_26_33 = 33;
	public static final int ATTRS_26_34 = 34;
	public static final int ATTRS_26_35 = 35;
	public static final int ATTRS_26_36 = 36;
	public static final int ATTRS_26_37 = 37;
	/**
	 * The numbering jumps from 37 to 39 here because position 38 is unnamed. ATTRS_26_39 reads
	 * 2130969466 and ATTRS_26_41 reads 2130969609, the last entry. Inserting a value into the
	 * literal before position 38 would require raising every constant from that point by one.
	 */
	public static final int ATTRS_26_39 = 39;
	public static final int ATTRS_26_40 = 40;
	public static final int ATTRS_26_41 = 41;
	/**
	 * Seven entries, all named; ATTRS_27_1 to ATTRS_27_3 read the consecutive values 2130968767,
	 * 2130968768 and 2130968769.
	 */
	public static final int[] ATTRS_27;
	public static final int ATTRS_27_0 = 0;
	public static final int ATTRS_27_1 = 1;
	public static final int ATTRS_27_2 = 2;
	public static final int ATTRS_27_3 = 3;
	public static final int ATTRS_27_4 = 4;
	public static final int ATTRS_27_5 = 5;
	public static final int ATTRS_27_6 = 6;
	public static final int[] ATTRS_28;
	/**
	 * Two entries; ATTRS_29[ATTRS_29_1] reads 2130968789.
	 */
	public static final int[] ATTRS_29;
	public static final int ATTRS_29_0 = 0;
	public static final int ATTRS_29_1 = 1;
	/**
	 * Three entries, all named; ATTRS_30[ATTRS_30_1] reads 2130969257, the same value ATTRS_97
	 * holds alone at position 0. An id's position is therefore a property of one array, not of the
	 * id.
	 */
	public static final int[] ATTRS_30;
	public static final int ATTRS_30_0 = 0;
	public static final int ATTRS_30_1 = 1;
	public static final int ATTRS_30_2 = 2;
	/**
	 * Twenty entries with no position constants; position 7 is 2130968981, one of seven
	 * consecutive values from 2130968977 to 2130968983.
	 */
	public static final int[] ATTRS_31;
	public static final int[] ATTRS_32;
	public static final int[] ATTRS_33;
	public static final int[] ATTRS_34;
	public static final int[] ATTRS_35;
	public static final int[] ATTRS_36;
	public static final int[] ATTRS_37;
	public static final int[] ATTRS_38;
	public static final int[] ATTRS_39;
	public static final int[] ATTRS_40;
	public static final int[] ATTRS_41;
	public static final int[] ATTRS_42;
	public static final int[] ATTRS_43;
	public static final int[] ATTRS_44;
	/**
	 * ATTRS_44 holds 2130968674 and 2130968675. ATTRS_46 holds only 2130968674, so ATTRS_44_0 and
	 * ATTRS_46_0 are both 0 and both pick that same value from different arrays.
	 */
	public static final int ATTRS_44_0 = 0;
	public static final int ATTRS_44_1 = 1;
	/**
	 * Seventeen entries with constants for positions 0 to 12, 15 and 16. Positions 13 and 14,
	 * values 2130969456 and 2130969459, are unnamed; ATTRS_45[ATTRS_45_12] reads 2130969427.
	 */
	public static final int[] ATTRS_45;
	public static final int ATTRS_45_0 = 0;
	public static final int ATTRS_45_1 = 1;
	public static final int ATTRS_45_2 = 2;
	public static final int ATTRS_45_3 = 3;
	public static final int ATTRS_45_4 = 4;
	public static final int ATTRS_45_5 = 5;
	public static final int ATTRS_45_6 = 6;
	public static final int ATTRS_45_7 = 7;
	public static final int ATTRS_45_8 = 8;
	public static final int ATTRS_45_9 = 9;
	public static final int ATTRS_45_10 = 10;
	public static final int ATTRS_45_11 = 11;
	public static final int ATTRS_45_12 = 12;
	/**
	 * The numbering skips 13 and 14 here. ATTRS_45_15 reads 2130969466 and ATTRS_45_16 reads
	 * 2130969682, the last of the seventeen entries.
	 */
	public static final int ATTRS_45_15 = 15;
	public static final int ATTRS_45_16 = 16;
	public static final int[] ATTRS_46;
	public static final int ATTRS_46_0 = 0;
	/**
	 * Two entries; ATTRS_47_1 reads 2130969215.
	 */
	public static final int[] ATTRS_47;
	public static final int ATTRS_47_0 = 0;
	public static final int ATTRS_47_1 = 1;
	/**
	 * Seven consecutive values, 2130969026 to 2130969032, with no position constants, so the entry
	 * at index i is 2130969026 plus i.
	 */
	public static final int[] ATTRS_48;
	public static final int[] ATTRS_49;
	/**
	 * Three entries: two smaller values, then 2130969037 at ATTRS_50_2.
	 */
	public static final int[] ATTRS_50;
	public static final int ATTRS_50_0 = 0;
	public static final int ATTRS_50_1 = 1;
	public static final int ATTRS_50_2 = 2;
	/**
	 * Twelve entries with no position constants.
	 */
	public static final int[] ATTRS_51;
	public static final int[] ATTRS_52;
	public static final int[] ATTRS_53;
	public static final int[] ATTRS_54;
	public static final int[] ATTRS_55;
	public static final int[] ATTRS_56;
	public static final int[] ATTRS_57;
	public static final int[] ATTRS_58;
	public static final int[] ATTRS_59;
	public static final int[] ATTRS_60;
	public static final int[] ATTRS_61;
	public static final int[] ATTRS_62;
	public static final int[] ATTRS_63;
	public static final int[] ATTRS_64;
	/**
	 * Four consecutive values, 2130968653 to 2130968656, so ATTRS_65[ATTRS_65_k] is 2130968653
	 * plus k; for example ATTRS_65_3 reads 2130968656.
	 */
	public static final int[] ATTRS_65;
	public static final int ATTRS_65_0 = 0;
	public static final int ATTRS_65_1 = 1;
	public static final int ATTRS_65_2 = 2;
	public static final int ATTRS_65_3 = 3;
	public static final int[] ATTRS_66;
	/**
	 * Holds only 16843296; the same value sits at position 2 of ATTRS_103, which has no position
	 * constants.
	 */
	public static final int[] ATTRS_67;
	public static final int ATTRS_67_0 = 0;
	/**
	 * Twenty-one entries with constants for positions 0 to 16, 19 and 20. Positions 17 and 18 hold
	 * 2130969456 and 2130969459 and are unnamed. ATTRS_68[ATTRS_68_5] reads 16843237, the last of
	 * the smaller values.
	 */
	public static final int[] ATTRS_68;
	public static final int ATTRS_68_0 = 0;
	public static final int ATTRS_68_1 = 1;
	public static final int ATTRS_68_2 = 2;
	public static final int ATTRS_68_3 = 3;
	public static final int ATTRS_68_4 = 4;
	public static final int ATTRS_68_5 = 5;
	public static final int ATTRS_68_6 = 6;
	public static final int ATTRS_68_7 = 7;
	public static final int ATTRS_68_8 = 8;
	public static final int ATTRS_68_9 = 9;
	public static final int ATTRS_68_10 = 10;
	public static final int ATTRS_68_11 = 11;
	public static final int ATTRS_68_12 = 12;
	public static final int ATTRS_68_13 = 13;
	public static final int ATTRS_68_14 = 14;
	public static final int ATTRS_68_15 = 15;
	public static final int ATTRS_68_16 = 16;
	/**
	 * The numbering skips 17 and 18 here; ATTRS_68_19 reads 2130969520 and ATTRS_68_20 reads
	 * 2130969521, the final entry.
	 */
	public static final int ATTRS_68_19 = 19;
	public static final int ATTRS_68_20 = 20;
	/**
	 * Three entries; ATTRS_69_1 reads 2130969452 and ATTRS_69_2 reads 2130969483.
	 */
	public static final int[] ATTRS_69;
	public static final int ATTRS_69_0 = 0;
	public static final int ATTRS_69_1 = 1;
	public static final int ATTRS_69_2 = 2;
	/**
	 * Ten entries, but the constants begin at 1 and skip 5. Position 0, value 16843277, and
	 * position 5, value 2130969330, have no names. ATTRS_70[ATTRS_70_4] reads 2130968893 and
	 * ATTRS_70[ATTRS_70_6] reads 2130969402.
	 */
	public static final int[] ATTRS_70;
	public static final int ATTRS_70_1 = 1;
	public static final int ATTRS_70_2 = 2;
	public static final int ATTRS_70_3 = 3;
	public static final int ATTRS_70_4 = 4;
	public static final int ATTRS_70_6 = 6;
	public static final int ATTRS_70_7 = 7;
	public static final int ATTRS_70_8 = 8;
	public static final int ATTRS_70_9 = 9;
	/**
	 * Ten entries, all named. Its first four values, 16843191 to 16843194, also sit at positions 1
	 * to 4 of ATTRS_68. ATTRS_71_0 and ATTRS_68_1 both select 16843191, so a constant from one
	 * array must never index another.
	 */
	public static final int[] ATTRS_71;
	public static final int ATTRS_71_0 = 0;
	public static final int ATTRS_71_1 = 1;
	public static final int ATTRS_71_2 = 2;
	public static final int ATTRS_71_3 = 3;
	public static final int ATTRS_71_4 = 4;
	public static final int ATTRS_71_5 = 5;
	public static final int ATTRS_71_6 = 6;
	public static final int ATTRS_71_7 = 7;
	public static final int ATTRS_71_8 = 8;
	public static final int ATTRS_71_9 = 9;
	/**
	 * Twelve entries with no position constants; 2130969427, 2130969456 and 2130969459 appear here
	 * too, at positions 6, 7 and 8.
	 */
	public static final int[] ATTRS_72;
	/**
	 * ATTRS_73 and ATTRS_74 each hold 2130968719 then 2130969683 and are separate objects. Their
	 * constants have the same numbers, so ATTRS_73_1 and ATTRS_74_1 both reach 2130969683, which
	 * ATTRS_115 also holds at position 0.
	 */
	public static final int[] ATTRS_73;
	public static final int ATTRS_73_0 = 0;
	public static final int ATTRS_73_1 = 1;
	public static final int[] ATTRS_74;
	public static final int ATTRS_74_0 = 0;
	public static final int ATTRS_74_1 = 1;
	/**
	 * Two entries; ATTRS_75_0 reads 2130969456 and ATTRS_75_1 reads 2130969459.
	 */
	public static final int[] ATTRS_75;
	public static final int ATTRS_75_0 = 0;
	public static final int ATTRS_75_1 = 1;
	/**
	 * ATTRS_76 and ATTRS_77 differ only at position 0 (16843958 versus 16842804). Positions 1 and
	 * 2 hold 16844159 and 2130969214 in both, so the _1 and _2 constants of either array read
	 * equal values.
	 */
	public static final int[] ATTRS_76;
	public static final int ATTRS_76_0 = 0;
	public static final int ATTRS_76_1 = 1;
	public static final int ATTRS_76_2 = 2;
	public static final int[] ATTRS_77;
	public static final int ATTRS_77_0 = 0;
	public static final int ATTRS_77_1 = 1;
	public static final int ATTRS_77_2 = 2;
	public static final int[] ATTRS_78;
	/**
	 * Three entries; ATTRS_79_2 reads 2130969637, the largest.
	 */
	public static final int[] ATTRS_79;
	public static final int ATTRS_79_0 = 0;
	public static final int ATTRS_79_1 = 1;
	public static final int ATTRS_79_2 = 2;
	/**
	 * Six entries with no position constants.
	 */
	public static final int[] ATTRS_80;
	public static final int[] ATTRS_81;
	public static final int[] ATTRS_82;
	public static final int[] ATTRS_83;
	public static final int[] ATTRS_84;
	public static final int[] ATTRS_85;
	public static final int[] ATTRS_86;
	public static final int[] ATTRS_87;
	public static final int[] ATTRS_88;
	/**
	 * Eleven entries, all named 0 to 10. ATTRS_89_10 reads 2130969274, the last entry; the same
	 * value is at ATTRS_91_20.
	 */
	public static final int[] ATTRS_89;
	public static final int ATTRS_89_0 = 0;
	public static final int ATTRS_89_1 = 1;
	public static final int ATTRS_89_2 = 2;
	public static final int ATTRS_89_3 = 3;
	public static final int ATTRS_89_4 = 4;
	public static final int ATTRS_89_5 = 5;
	public static final int ATTRS_89_6 = 6;
	public static final int ATTRS_89_7 = 7;
	public static final int ATTRS_89_8 = 8;
	public static final int ATTRS_89_9 = 9;
	public static final int ATTRS_89_10 = 10;
	public static final int[] ATTRS_90;
	/**
	 * Twenty-three entries with constants for 0 to 20. Positions 21 and 22, values 2130969456 and
	 * 2130969459, are unnamed. ATTRS_91[ATTRS_91_3] reads 2130968952, the first entry after three
	 * smaller values.
	 */
	public static final int[] ATTRS_91;
	public static final int ATTRS_91_0 = 0;
	public static final int ATTRS_91_1 = 1;
	public static final int ATTRS_91_2 = 2;
	public static final int ATTRS_91_3 = 3;
	public static final int ATTRS_91_4 = 4;
	public static final int ATTRS_91_5 = 5;
	public static final int ATTRS_91_6 = 6;
	public static final int ATTRS_91_7 = 7;
	public static final int ATTRS_91_8 = 8;
	public static final int ATTRS_91_9 = 9;
	public static final int ATTRS_91_10 = 10;
	public static final int ATTRS_91_11 = 11;
	public static final int ATTRS_91_12 = 12;
	public static final int ATTRS_91_13 = 13;
	public static final int ATTRS_91_14 = 14;
	public static final int ATTRS_91_15 = 15;
	public static final int ATTRS_91_16 = 16;
	public static final int ATTRS_91_17 = 17;
	public static final int ATTRS_91_18 = 18;
	public static final int ATTRS_91_19 = 19;
	public static final int ATTRS_91_20 = 20;
	public static final int[] ATTRS_92;
	public static final int[] ATTRS_93;
	public static final int[] ATTRS_94;
	public static final int[] ATTRS_95;
	public static final int[] ATTRS_96;
	/**
	 * Holds only 2130969257, so ATTRS_97_0 is the single valid position.
	 */
	public static final int[] ATTRS_97;
	public static final int ATTRS_97_0 = 0;
	public static final int[] ATTRS_98;
	public static final int[] ATTRS_99;
	public static final int[] ATTRS_100;
	/**
	 * Holds only 2130969097; ATTRS_101_0 is the only valid index.
	 */
	public static final int[] ATTRS_101;
	public static final int ATTRS_101_0 = 0;
	/**
	 * Holds only 2130968681; ATTRS_101_0 and ATTRS_102_0 are both 0 but belong to different
	 * one-entry arrays.
	 */
	public static final int[] ATTRS_102;
	public static final int ATTRS_102_0 = 0;
	public static final int[] ATTRS_103;
	/**
	 * Ten entries, all named. The values run 2130968854 to 2130968858 and then 2130968860 to
	 * 2130968864, so ATTRS_104_k reads 2130968854 plus k for k up to 4 and 2130968855 plus k from
	 * 5 on. For example, ATTRS_104_5 reads 2130968860.
	 */
	public static final int[] ATTRS_104;
	public static final int ATTRS_104_0 = 0;
	public static final int ATTRS_104_1 = 1;
	public static final int ATTRS_104_2 = 2;
	public static final int ATTRS_104_3 = 3;
	public static final int ATTRS_104_4 = 4;
	public static final int ATTRS_104_5 = 5;
	public static final int ATTRS_104_6 = 6;
	public static final int ATTRS_104_7 = 7;
	public static final int ATTRS_104_8 = 8;
	public static final int ATTRS_104_9 = 9;
	public static final int[] ATTRS_105;
	public static final int[] ATTRS_106;
	public static final int[] ATTRS_107;
	/**
	 * Eight entries, all named; ATTRS_108_0 reads 16843039 and ATTRS_108_7 reads 2130969263.
	 */
	public static final int[] ATTRS_108;
	public static final int ATTRS_108_0 = 0;
	public static final int ATTRS_108_1 = 1;
	public static final int ATTRS_108_2 = 2;
	public static final int ATTRS_108_3 = 3;
	public static final int ATTRS_108_4 = 4;
	public static final int ATTRS_108_5 = 5;
	public static final int ATTRS_108_6 = 6;
	public static final int ATTRS_108_7 = 7;
	public static final int[] ATTRS_109;
	public static final int[] ATTRS_110;
	public static final int[] ATTRS_111;
	public static final int[] ATTRS_112;
	public static final int[] ATTRS_113;
	public static final int[] ATTRS_114;
	public static final int[] ATTRS_115;
	public static final int ATTRS_115_0 = 0;
	public static final int[] ATTRS_116;
	/**
	 * Twenty-six entries, all named. The values run 2130969538 to 2130969560 and then 2130969562
	 * to 2130969564, so ATTRS_117_k reads 2130969538 plus k for k up to 22 and one more from 23
	 * on. For example, ATTRS_117_23 reads 2130969562.
	 */
	public static final int[] ATTRS_117;
	public static final int ATTRS_117_0 = 0;
	public static final int ATTRS_117_1 = 1;
	public static final int ATTRS_117_2 = 2;
	public static final int ATTRS_117_3 = 3;
	public static final int ATTRS_117_4 = 4;
	public static final int ATTRS_117_5 = 5;
	public static final int ATTRS_117_6 = 6;
	public static final int ATTRS_117_7 = 7;
	public static final int ATTRS_117_8 = 8;
	public static final int ATTRS_117_9 = 9;
	public static final int ATTRS_117_10 = 10;
	public static final int ATTRS_117_11 = 11;
	public static final int ATTRS_117_12 = 12;
	public static final int ATTRS_117_13 = 13;
	public static final int ATTRS_117_14 = 14;
	public static final int ATTRS_117_15 = 15;
	public static final int ATTRS_117_16 = 16;
	public static final int ATTRS_117_17 = 17;
	public static final int ATTRS_117_18 = 18;
	public static final int ATTRS_117_19 = 19;
	public static final int ATTRS_117_20 = 20;
	public static final int ATTRS_117_21 = 21;
	public static final int ATTRS_117_22 = 22;
	public static final int ATTRS_117_23 = 23;
	public static final int ATTRS_117_24 = 24;
	public static final int ATTRS_117_25 = 25;
	/**
	 * Sixteen entries with constants for 0 to 10, 12 and 14. Position 11 (16844165), position 13
	 * (2130969034) and position 15 (2130969604) are unnamed. ATTRS_118[ATTRS_118_10] reads
	 * 16843692.
	 */
	public static final int[] ATTRS_118;
	public static final int ATTRS_118_0 = 0;
	public static final int ATTRS_118_1 = 1;
	public static final int ATTRS_118_2 = 2;
	public static final int ATTRS_118_3 = 3;
	public static final int ATTRS_118_4 = 4;
	public static final int ATTRS_118_5 = 5;
	public static final int ATTRS_118_6 = 6;
	public static final int ATTRS_118_7 = 7;
	public static final int ATTRS_118_8 = 8;
	public static final int ATTRS_118_9 = 9;
	public static final int ATTRS_118_10 = 10;
	/**
	 * ATTRS_118_12 reads 2130969025 and ATTRS_118_14 reads 2130969570; the positions between them
	 * have no names.
	 */
	public static final int ATTRS_118_12 = 12;
	public static final int ATTRS_118_14 = 14;
	/**
	 * Holds only 2130969602.
	 */
	public static final int[] ATTRS_119;
	public static final int ATTRS_119_0 = 0;
	/**
	 * Sixty-five entries, the most of any array here with position constants. Positions 0 to 54
	 * and 57 to 64 are named. Positions 55 and 56, values 2130969456 and 2130969459, are not.
	 * ATTRS_120[ATTRS_120_5] reads 2130968694, the first value after five smaller ones.
	 */
	public static final int[] ATTRS_120;
	public static final int ATTRS_120_0 = 0;
	public static final int ATTRS_120_1 = 1;
	public static final int ATTRS_120_2 = 2;
	public static final int ATTRS_120_3 = 3;
	public static final int ATTRS_120_4 = 4;
	public static final int ATTRS_120_5 = 5;
	public static final int ATTRS_120_6 = 6;
	public static final int ATTRS_120_7 = 7;
	public static final int ATTRS_120_8 = 8;
	public static final int ATTRS_120_9 = 9;
	public static final int ATTRS_120_10 = 10;
	public static final int ATTRS_120_11 = 11;
	public static final int ATTRS_120_12 = 12;
	public static final int ATTRS_120_13 = 13;
	public static final int ATTRS_120_14 = 14;
	public static final int ATTRS_120_15 = 15;
	public static final int ATTRS_120_16 = 16;
	public static final int ATTRS_120_17 = 17;
	public static final int ATTRS_120_18 = 18;
	public static final int ATTRS_120_19 = 19;
	public static final int ATTRS_120_20 = 20;
	public static final int ATTRS_120_21 = 21;
	public static final int ATTRS_120_22 = 22;
	public static final int ATTRS_120_23 = 23;
	public static final int ATTRS_120_24 = 24;
	public static final int ATTRS_120_25 = 25;
	public static final int ATTRS_120_26 = 26;
	public static final int ATTRS_120_27 = 27;
	public static final int ATTRS_120_28 = 28;
	public static final int ATTRS_120_29 = 29;
	public static final int ATTRS_120_30 = 30;
	public static final int ATTRS_120_31 = 31;
	public static final int ATTRS_120_32 = 32;
	public static final int ATTRS_120_33 = 33;
	public static final int ATTRS_120_34 = 34;
	public static final int ATTRS_120_35 = 35;
	public static final int ATTRS_120_36 = 36;
	public static final int ATTRS_120_37 = 37;
	public static final int ATTRS_120_38 = 38;
	public static final int ATTRS_120_39 = 39;
	public static final int ATTRS_120_40 = 40;
	public static final int ATTRS_120_41 = 41;
	public static final int ATTRS_120_42 = 42;
	public static final int ATTRS_120_43 = 43;
	public static final int ATTRS_120_44 = 44;
	public static final int ATTRS_120_45 = 45;
	public static final int ATTRS_120_46 = 46;
	public static final int ATTRS_120_47 = 47;
	public static final int ATTRS_120_48 = 48;
	public static final int ATTRS_120_49 = 49;
	public static final int ATTRS_120_50 = 50;
	public static final int ATTRS_120_51 = 51;
	public static final int ATTRS_120_52 = 52;
	public static final int ATTRS_120_53 = 53;
	public static final int ATTRS_120_54 = 54;
	/**
	 * The numbering jumps from 54 to 57 here; ATTRS_120_57 reads 2130969505 and ATTRS_120_64 reads
	 * 2130969531, the last entry.
	 */
	public static final int ATTRS_120_57 = 57;
	public static final int ATTRS_120_58 = 58;
	public static final int ATTRS_120_59 = 59;
	public static final int ATTRS_120_60 = 60;
	public static final int ATTRS_120_61 = 61;
	public static final int ATTRS_120_62 = 62;
	public static final int ATTRS_120_63 = 63;
	public static final int ATTRS_120_64 = 64;
	/**
	 * Three entries; ATTRS_121_0 reads 16842804, a value that also opens ATTRS_16, ATTRS_17 and
	 * ATTRS_77.
	 */
	public static final int[] ATTRS_121;
	public static final int ATTRS_121_0 = 0;
	public static final int ATTRS_121_1 = 1;
	public static final int ATTRS_121_2 = 2;
	/**
	 * Thirty entries with no position constants.
	 */
	public static final int[] ATTRS_122;
	public static final int[] ATTRS_123;
	public static final int[] ATTRS_124;
	public static final int[] ATTRS_125;
	public static final int[] ATTRS_126;
	public static final int[] ATTRS_127;
	public static final int[] ATTRS_128;
	public static final int[] ATTRS_129;
	public static final int[] ATTRS_130;

	static {
		// The static block runs once, when the class is first initialized, for example on the
		// first read of any array field. Each blank final array must be assigned exactly once,
		// which javac checks. No literal refers to another field, so the order of these
		// assignments does not affect any value.
		ATTRS_1 = new int[] {2130968651, 2130968658, 2130968659, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968883, 2130968908, 2130968909, 2130968952, 2130969047, 2130969054, 2130969062, 2130969063, 2130969066, 2130969085, 2130969109, 2130969232, 2130969325, 2130969384, 2130969392, 2130969393, 2130969524, 2130969528, 2130969636, 2130969648};
		ATTRS_2 = new int[] {16842931};
		ATTRS_3 = new int[] {16843071};
		// A zero-length array: a loop over it runs no iterations, its length is 0, and reading any
		// index throws ArrayIndexOutOfBoundsException.
		ATTRS_4 = new int[0];
		ATTRS_5 = new int[] {2130968651, 2130968658, 2130968797, 2130969047, 2130969528, 2130969648};
		ATTRS_6 = new int[] {2130968974, 2130969096};
		ATTRS_7 = new int[] {16842994, 2130968714, 2130968715, 2130969221, 2130969222, 2130969320, 2130969469, 2130969481};
		ATTRS_8 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
		ATTRS_9 = new int[] {16842960, 16843161};
		ATTRS_10 = new int[] {16843161, 16843849, 16843850, 16843851};
		// The eight entries line up with ATTRS_11_0 to ATTRS_11_7 by position. Inserting a value
		// before 2130968952 would move it to position 4, and ATTRS_11_3 would then read the
		// inserted value instead.
		ATTRS_11 = new int[] {16842964, 16843919, 16844096, 2130968952, 2130968975, 2130969211, 2130969212, 2130969517};
		ATTRS_12 = new int[] {2130969511, 2130969512, 2130969514, 2130969515};
		ATTRS_13 = new int[] {2130969204, 2130969205};
		ATTRS_14 = new int[] {16843033, 2130969501, 2130969634, 2130969635};
		ATTRS_15 = new int[] {16843074, 2130969628, 2130969629, 2130969630};
		ATTRS_16 = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
		ATTRS_17 = new int[] {16842804, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968917, 2130968918, 2130968919, 2130968920, 2130968922, 2130968923, 2130968924, 2130968925, 2130969000, 2130969025, 2130969034, 2130969133, 2130969214, 2130969570, 2130969604};
		ATTRS_18 = new int[] {16842839, 16842926, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968616, 2130968619, 2130968620, 2130968621, 2130968622, 2130968641, 2130968689, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968717, 2130968718, 2130968746, 2130968755, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968818, 2130968819, 2130968826, 2130968851, 2130968903, 2130968904, 2130968905, 2130968910, 2130968912, 2130968928, 2130968929, 2130968949, 2130968950, 2130968951, 2130969062, 2130969079, 2130969217, 2130969218, 2130969219, 2130969220, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969354, 2130969355, 2130969356, 2130969383, 2130969385, 2130969400, 2130969403, 2130969404, 2130969405, 2130969448, 2130969449, 2130969450, 2130969451, 2130969493, 2130969494, 2130969536, 2130969581, 2130969583, 2130969584, 2130969585, 2130969587, 2130969588, 2130969589, 2130969590, 2130969598, 2130969599, 2130969650, 2130969651, 2130969652, 2130969653, 2130969688, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969712};
		ATTRS_19 = new int[] {2130968652, 2130968662, 2130968664, 2130969064, 2130969265, 2130969332, 2130969687};
		ATTRS_20 = new int[] {16843065, 2130969052, 2130969086, 2130969279, 2130969462, 2130969464, 2130969661, 2130969664, 2130969666};
		ATTRS_21 = new int[] {2130968660, 2130968952, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130969055, 2130969344, 2130969346, 2130969347};
		ATTRS_22 = new int[] {2130969104};
		ATTRS_23 = new int[] {16843039, 16843840, 2130968660, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968682, 2130968683, 2130968684, 2130969041, 2130969344, 2130969346, 2130969347, 2130969350, 2130969456, 2130969459};
		ATTRS_24 = new int[] {2130968623};
		ATTRS_25 = new int[] {16843071, 16843072, 2130968726, 2130968727, 2130968728, 2130968730, 2130968731, 2130968732, 2130968842, 2130968843, 2130968845, 2130968846, 2130968848};
		// Position 38 of this literal is 2130969459, the entry with no named constant. Values
		// appended after 2130969609 would need new constants starting at 42.
		ATTRS_26 = new int[] {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968749, 2130968750, 2130968753, 2130968754, 2130968756, 2130968757, 2130968758, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968771, 2130968772, 2130968773, 2130968775, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968964, 2130969053, 2130969067, 2130969071, 2130969427, 2130969456, 2130969459, 2130969466, 2130969600, 2130969609};
		ATTRS_27 = new int[] {2130968748, 2130968767, 2130968768, 2130968769, 2130969452, 2130969482, 2130969483};
		ATTRS_28 = new int[] {2130969087, 2130969090, 2130969094};
		ATTRS_29 = new int[] {2130968786, 2130968789};
		ATTRS_30 = new int[] {2130968787, 2130969257, 2130969453};
		ATTRS_31 = new int[] {2130968801, 2130968802, 2130968849, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968986, 2130969036, 2130969268, 2130969438, 2130969440, 2130969518, 2130969636, 2130969638, 2130969639, 2130969649};
		ATTRS_32 = new int[] {2130969142, 2130969143};
		ATTRS_33 = new int[] {16843173, 16843551, 16844359, 2130968624, 2130969129};
		ATTRS_34 = new int[] {16843015, 2130968712, 2130968719, 2130968720};
		ATTRS_35 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968630, 2130968670, 2130968671, 2130968672, 2130968745, 2130968831, 2130968832, 2130968916, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969202, 2130969206, 2130969314, 2130969315, 2130969362, 2130969369, 2130969377, 2130969394, 2130969395, 2130969396, 2130969669, 2130969671, 2130969673, 2130969693};
		ATTRS_36 = new int[] {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968670, 2130968671, 2130968672, 2130968745, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968828, 2130968831, 2130968832, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969136, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969202, 2130969203, 2130969206};
		ATTRS_37 = new int[] {2130968834, 2130969373};
		// This literal shares long runs of values with ATTRS_35, but two extra smaller values
		// shift the positions. 2130968628 sits at position 27 in ATTRS_35 but at position 30 here.
		ATTRS_38 = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968576, 2130968628, 2130968630, 2130968670, 2130968671, 2130968672, 2130968745, 2130968831, 2130968832, 2130968901, 2130968916, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969202, 2130969206, 2130969314, 2130969315, 2130969362, 2130969369, 2130969377, 2130969396, 2130969671, 2130969673};
		ATTRS_39 = new int[] {2130969128, 2130969516};
		ATTRS_40 = new int[] {16842931, 2130969139, 2130969140, 2130969141, 2130969190, 2130969200, 2130969201};
		ATTRS_41 = new int[] {2130968639, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968882, 2130968884, 2130968885, 2130968886, 2130969276};
		ATTRS_42 = new int[] {2130968637, 2130968638, 2130968665, 2130968804, 2130968921, 2130969040, 2130969492, 2130969616};
		ATTRS_43 = new int[] {2130968800, 2130968952, 2130968984, 2130969053, 2130969466, 2130969479};
		ATTRS_44 = new int[] {2130968674, 2130968675};
		ATTRS_45 = new int[] {16842766, 2130968660, 2130968661, 2130968688, 2130968952, 2130968964, 2130968992, 2130968993, 2130969053, 2130969065, 2130969267, 2130969391, 2130969427, 2130969456, 2130969459, 2130969466, 2130969682};
		ATTRS_46 = new int[] {2130968674};
		ATTRS_47 = new int[] {2130969118, 2130969215};
		ATTRS_48 = new int[] {2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969032};
		ATTRS_49 = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969024, 2130969033, 2130969034, 2130969035, 2130969678};
		ATTRS_50 = new int[] {16843017, 16843264, 2130969037};
		ATTRS_51 = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
		ATTRS_52 = new int[] {16843173, 16844052};
		ATTRS_53 = new int[] {2130968626, 2130968685, 2130968705, 2130968850, 2130968872, 2130969080, 2130969081, 2130969082, 2130969083, 2130969342, 2130969429, 2130969430, 2130969431, 2130969696};
		ATTRS_54 = new int[] {2130969344, 2130969346, 2130969347, 2130969350};
		ATTRS_55 = new int[] {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968874, 2130969038, 2130969314, 2130969316, 2130969669, 2130969671, 2130969673};
		ATTRS_56 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968874, 2130969038, 2130969314, 2130969316, 2130969671, 2130969673, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702};
		ATTRS_57 = new int[] {2130968874, 2130968916, 2130969038, 2130969126, 2130969316, 2130969362, 2130969364, 2130969365, 2130969366, 2130969367, 2130969484, 2130969671};
		ATTRS_58 = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968874, 2130969038, 2130969314, 2130969316, 2130969671, 2130969673, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701};
		ATTRS_59 = new int[] {2130969038, 2130969316, 2130969317, 2130969318, 2130969334, 2130969336, 2130969337, 2130969675, 2130969676, 2130969677, 2130969690, 2130969691, 2130969692};
		ATTRS_60 = new int[] {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968670, 2130968671, 2130968672, 2130968745, 2130968831, 2130968832, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969202, 2130969206, 2130969266, 2130969270, 2130969278, 2130969282};
		ATTRS_61 = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130968909, 2130968911, 2130969273, 2130969465};
		ATTRS_62 = new int[] {16842931, 16842996, 16842997, 16843137};
		ATTRS_63 = new int[] {2130969084, 2130969088};
		ATTRS_64 = new int[] {16843436, 16843437};
		ATTRS_65 = new int[] {2130968653, 2130968654, 2130968655, 2130968656};
		ATTRS_66 = new int[] {2130969234, 2130969235, 2130969236, 2130969237, 2130969238};
		ATTRS_67 = new int[] {16843296};
		// The order of this literal fixes ATTRS_68_0 to ATTRS_68_20. The two unnamed values sit at
		// positions 17 and 18, just before 2130969520 and 2130969521.
		ATTRS_68 = new int[] {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661, 2130968859, 2130968952, 2130969066, 2130969068, 2130969069, 2130969070, 2130969072, 2130969073, 2130969427, 2130969456, 2130969459, 2130969520, 2130969521};
		ATTRS_69 = new int[] {2130968747, 2130969452, 2130969483};
		// 16843277 at position 0 and 2130969330 at position 5 are the two entries with no ATTRS_70
		// constant.
		ATTRS_70 = new int[] {16843277, 2130968890, 2130968891, 2130968892, 2130968893, 2130969330, 2130969402, 2130969713, 2130969714, 2130969715};
		ATTRS_71 = new int[] {16843191, 16843192, 16843193, 16843194, 2130969102, 2130969111, 2130969112, 2130969119, 2130969120, 2130969124};
		ATTRS_72 = new int[] {16843237, 2130968729, 2130968749, 2130968751, 2130968752, 2130968753, 2130969427, 2130969456, 2130969459, 2130969513, 2130969520, 2130969521};
		ATTRS_73 = new int[] {2130968719, 2130969683};
		ATTRS_74 = new int[] {2130968719, 2130969683};
		ATTRS_75 = new int[] {2130969456, 2130969459};
		ATTRS_76 = new int[] {16843958, 16844159, 2130969214};
		ATTRS_77 = new int[] {16842804, 16844159, 2130969214};
		ATTRS_78 = new int[] {2130968788, 2130969127};
		ATTRS_79 = new int[] {2130969324, 2130969525, 2130969637};
		ATTRS_80 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
		ATTRS_81 = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968615, 2130968625, 2130968835, 2130969072, 2130969073, 2130969333, 2130969463, 2130969655};
		ATTRS_82 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969390, 2130969522};
		ATTRS_83 = new int[] {2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290};
		ATTRS_84 = new int[] {2130968628, 2130968630, 2130968916, 2130969313, 2130969315, 2130969362, 2130969394, 2130969395, 2130969396, 2130969671};
		ATTRS_85 = new int[] {2130969335, 2130969338};
		ATTRS_86 = new int[] {2130968634, 2130968873, 2130969136, 2130969291, 2130969314, 2130969467};
		ATTRS_87 = new int[] {2130968894, 2130969137};
		ATTRS_88 = new int[] {2130969567, 2130969568, 2130969569};
		ATTRS_89 = new int[] {2130968660, 2130968952, 2130969101, 2130969106, 2130969107, 2130969110, 2130969122, 2130969123, 2130969124, 2130969132, 2130969274};
		ATTRS_90 = new int[] {2130969046, 2130969275};
		ATTRS_91 = new int[] {16842964, 16842973, 16843039, 2130968952, 2130969046, 2130969101, 2130969103, 2130969105, 2130969106, 2130969107, 2130969108, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969121, 2130969124, 2130969274, 2130969456, 2130969459};
		ATTRS_92 = new int[] {2130968785, 2130969565};
		ATTRS_93 = new int[] {2130968640, 2130968913, 2130968914, 2130968915, 2130969213, 2130969262, 2130969269, 2130969319, 2130969328, 2130969340, 2130969428, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969656, 2130969657, 2130969658};
		ATTRS_94 = new int[] {16843126, 16843465, 2130969341};
		ATTRS_95 = new int[] {2130969510};
		ATTRS_96 = new int[] {16842972, 16843551, 2130969178, 2130969314, 2130969693};
		ATTRS_97 = new int[] {2130969257};
		ATTRS_98 = new int[] {2130969280, 2130969686};
		ATTRS_99 = new int[] {2130969343, 2130969349};
		ATTRS_100 = new int[] {16842948, 16842987, 16842993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130969138, 2130969422, 2130969491, 2130969502};
		ATTRS_101 = new int[] {2130969097};
		ATTRS_102 = new int[] {2130968681};
		ATTRS_103 = new int[] {16842970, 16843039, 16843296, 16843364, 2130968790, 2130968827, 2130968896, 2130969042, 2130969074, 2130969135, 2130969397, 2130969398, 2130969446, 2130969447, 2130969523, 2130969532, 2130969694};
		// 2130968859 is absent from this literal, which is why the step from position 4 to 5 goes
		// up by two.
		ATTRS_104 = new int[] {2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864};
		ATTRS_105 = new int[] {2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130969456, 2130969459, 2130969520, 2130969521};
		ATTRS_106 = new int[] {16842766, 16842788, 16843078, 16843486, 16843487, 2130969044, 2130969045, 2130969130, 2130969131, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969625, 2130969626, 2130969627, 2130969631, 2130969661, 2130969662, 2130969663, 2130969665};
		ATTRS_107 = new int[] {2130969487, 2130969488, 2130969489};
		ATTRS_108 = new int[] {16843039, 2130968614, 2130968631, 2130968657, 2130968660, 2130968661, 2130968952, 2130969263};
		ATTRS_109 = new int[] {16842930, 16843126, 16843131, 16843362, 2130969384};
		ATTRS_110 = new int[] {16842960, 2130968833};
		ATTRS_111 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
		ATTRS_112 = new int[] {16843161};
		ATTRS_113 = new int[] {2130968897};
		ATTRS_114 = new int[] {16843044, 16843045, 16843074, 2130969468, 2130969495, 2130969534, 2130969535, 2130969537, 2130969622, 2130969623, 2130969624, 2130969660, 2130969667, 2130969668};
		ATTRS_115 = new int[] {2130969683};
		ATTRS_116 = new int[] {16842754, 16842994, 16843087};
		// 2130969561 is absent between positions 22 and 23, so values from ATTRS_117_23 on are one
		// higher than a plain count from 2130969538.
		ATTRS_117 = new int[] {2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969562, 2130969563, 2130969564};
		ATTRS_118 = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969025, 2130969034, 2130969570, 2130969604};
		ATTRS_119 = new int[] {2130969602};
		// The unnamed positions 55 and 56 are 2130969456 and 2130969459. Adding or removing any
		// value before them would require renumbering ATTRS_120_57 to ATTRS_120_64.
		ATTRS_120 = new int[] {16842766, 16842906, 16843039, 16843071, 16843088, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968976, 2130969048, 2130969049, 2130969050, 2130969051, 2130969058, 2130969059, 2130969060, 2130969061, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969370, 2130969371, 2130969372, 2130969387, 2130969388, 2130969389, 2130969456, 2130969459, 2130969505, 2130969506, 2130969507, 2130969508, 2130969509, 2130969529, 2130969530, 2130969531};
		ATTRS_121 = new int[] {16842804, 2130968962, 2130968963};
		ATTRS_122 = new int[] {16842927, 16843072, 2130968713, 2130968798, 2130968799, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130969232, 2130969233, 2130969264, 2130969274, 2130969322, 2130969323, 2130969384, 2130969524, 2130969526, 2130969527, 2130969636, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647};
		ATTRS_123 = new int[] {16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968660};
		ATTRS_124 = new int[] {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969669};
		ATTRS_125 = new int[] {16842960, 2130968648, 2130968829, 2130968830, 2130968948, 2130969137, 2130969311, 2130969362, 2130969503, 2130969670, 2130969672};
		ATTRS_126 = new int[] {2130968833, 2130969411, 2130969412, 2130969413, 2130969414};
		ATTRS_127 = new int[] {16842752, 16842970, 2130969345, 2130969348, 2130969614};
		ATTRS_128 = new int[] {16842964, 2130968660, 2130968661};
		ATTRS_129 = new int[] {16842948};
		// This is the last assignment. Once it runs, every array field declared above has been
		// given its value.
		ATTRS_130 = new int[] {16842960, 16842994, 16842995};
	}
}
