package adparams;

/** The parameters that ad view holders are created with (see ReceiveRewardParams). */
public abstract class BaseParams {
}
