package com.garnonia.pafa.crypto;

/**
 * RC4 stream cipher state. The same call both encrypts and decrypts, and the state advances with
 * every call, so one instance continues a single keystream.
 */
public class RC4 {
    /**
     * 构造函数，做一些初始化
     *
     * @param key:密钥
     */
    public RC4(byte[] key) {
        this.init(key);
    }

    int[] m_S = new int[256];
    int[] m_T = new int[256];
    // keystream position, kept across calls
    int m_i = 0;
    int m_j = 0;

    protected void swap(int[] iArray, int iA, int iB) {
        int iT = iArray[iA];
        iArray[iA] = iArray[iB];
        iArray[iB] = iT;
    }

    /**
     * 开始执行RC4核心算法
     *
     * @param btPlain:明/密文
     * @return:密/明文
     */
    public byte[] excute(byte[] btPlain) {
        int i = m_i;
        int j = m_j;
        int t = 0;
        int k = 0;
        byte[] btEncrypted = new byte[btPlain.length];

        int iPlain = 0, iPlainLength = btPlain.length;

        for (iPlain = 0; iPlain < iPlainLength; iPlain++) {
            // i and j go on from the previous call, so a split message gives the same output as
            // one call over the whole message.
            i = ((i + 1) % 256);
            j = ((j + m_S[i]) % 256);
            this.swap(m_S, i, j);
            t = ((m_S[i] + m_S[j]) % 256);
            k = m_S[t];
            btEncrypted[iPlain] = (byte) (((byte) k) ^ btPlain[iPlain]);
        }
        m_i = i;
        m_j = j;

        return btEncrypted;
    }

    /**
     * 初始化s-box
     *
     * @param k:密钥
     */
    private void init(byte[] k) {
        int i = 0;
        for (i = 0; i < 256; i++) {
            m_S[i] = i;
            // Key bytes are taken unsigned, 0..255.
            m_T[i] = k[i % (k.length)] & 0xff;
        }
        int j = 0;
        for (i = 0; i < 256; i++) {
            j = ((j + m_S[i] + m_T[i]) % 256);
            this.swap(m_S,i,j);
        }
    }


}
