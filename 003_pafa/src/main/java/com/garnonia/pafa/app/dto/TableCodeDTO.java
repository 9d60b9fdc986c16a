package com.garnonia.pafa.app.dto;

/**
 * One row of a code table: its code and the name shown for it.
 */
public class TableCodeDTO extends PafaDTO {

  static final long serialVersionUID = -6064381627437245180L;

  /**
   * The value that is stored and compared; codeName is only for display.
   */
  private String codeId;

  private String codeName;

  public String getCodeId() {
    return codeId;
  }

  public void setCodeId(String codeId) {
    this.codeId = codeId;
  }

  public String getCodeName() {
    return codeName;
  }

  public void setCodeName(String codeName) {
    this.codeName = codeName;
  }
}
